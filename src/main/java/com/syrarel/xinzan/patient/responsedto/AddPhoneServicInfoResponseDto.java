/*
 * Carries five string values that Gson reads from the reply to adding a phone service: a purchase
 * id plus sub-account, token and VoIP account values named by their JSON keys. getType() supplies
 * the wrapped ResponseDto type for Gson, and each accessor returns or stores its field unchanged.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class AddPhoneServicInfoResponseDto {
    private String phone_buy_id;
    /**
     * Accessor names follow the field spelling, so getCcpSubAccountsid keeps the lowercase sid,
     * and each of these fields stays null if its key is missing.
     */
    private String ccp_sub_accountsid;
    private String ccp_sub_token;
    private String ccp_voip_account;
    private String ccp_voip_password;

    public static Type getType() {
        return new TypeToken<ResponseDto<AddPhoneServicInfoResponseDto>>() {
        }.getType();
    }

    public String getPhoneBuyId() {
        return phone_buy_id;
    }

    public void setPhoneBuyId(String phone_buy_id) {
        this.phone_buy_id = phone_buy_id;
    }

    public String getCcpSubAccountsid() {
        return ccp_sub_accountsid;
    }

    public void setCcpSubAccountsid(String ccp_sub_accountsid) {
        this.ccp_sub_accountsid = ccp_sub_accountsid;
    }

    public String getCcpSubToken() {
        return ccp_sub_token;
    }

    public void setCcpSubToken(String ccp_sub_token) {
        this.ccp_sub_token = ccp_sub_token;
    }

    public String getCcpVoipAccount() {
        return ccp_voip_account;
    }

    public void setCcpVoipAccount(String ccp_voip_account) {
        this.ccp_voip_account = ccp_voip_account;
    }

    public String getCcpVoipPassword() {
        return ccp_voip_password;
    }

    public void setCcpVoipPassword(String ccp_voip_password) {
        this.ccp_voip_password = ccp_voip_password;
    }
}
