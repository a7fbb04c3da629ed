/*
 * Holds the payload of a quick login: patient_id, access_token, profile fields, balance and coin
 * figures, a group of ccp_* values and several flags. Every field is a String that Gson fills from
 * the JSON key matching its name, so absent keys leave null and numeric-looking values stay
 * unparsed text. getType returns the ResponseDto<QuickLoginResponseDto> type, so the envelope and
 * this payload are parsed together. The getters and setters only read and write the fields and
 * play no part in parsing.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class QuickLoginResponseDto {

    private String patient_id;

    private String access_token;

    private String aurora_id;

    private String phone;

    private String name;

    private String head_pic;

    /**
     * Only field names decide which JSON key is read. Accessor names such as getQuickLogintype
     * have no effect, so renaming this field changes the expected key.
     */
    private String quick_logintype;

    /**
     * account_balance, account_coin and increase_coin are Strings, so any arithmetic on them needs
     * parsing that copes with null or non-numeric text.
     */
    private String account_balance;

    private String account_coin;
    private String level;

    /**
     * The four ccp_* fields are independent. Nothing here checks that they arrive together, so a
     * caller must handle any one of them being null.
     */
    private String ccp_sub_accountsid;

    private String ccp_sub_token;

    private String ccp_voip_account;

    private String ccp_voip_password;

    private String upgrade_flag;

    private String deblocking_privilege;
    private String increase_coin;


    /**
     * Returns the parameterised envelope type, kept alive by the anonymous TypeToken subclass.
     * Without it, Gson could not know that the payload should become a QuickLoginResponseDto.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<QuickLoginResponseDto>>() {}.getType();
    }

    public String getPatientId() {
        return patient_id;
    }

    public void setPatientId(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public String getAuroraId() {
        return aurora_id;
    }

    /**
     * The parameter is named auroraId while the field keeps aurora_id. Gson writes the field by
     * reflection, so this setter never runs during parsing.
     */
    public void setAuroraId(String auroraId) {
        this.aurora_id = auroraId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return head_pic;
    }

    public void setHeadPic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getQuickLogintype() {
        return quick_logintype;
    }

    public void setQuickLogintype(String quick_logintype) {
        this.quick_logintype = quick_logintype;
    }

    public String getAccountBalance() {
        return account_balance;
    }

    public void setAccountBalance(String account_balance) {
        this.account_balance = account_balance;
    }

    public String getAccountCoin() {
        return account_coin;
    }

    public void setAccountCoin(String account_coin) {
        this.account_coin = account_coin;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getUpgradeFlag() {
        return upgrade_flag;
    }

    public void setUpgradeFlag(String upgrade_flag) {
        this.upgrade_flag = upgrade_flag;
    }

    public String getDeblockingPrivilege() {
        return deblocking_privilege;
    }

    public void setDeblockingPrivilege(String deblocking_privilege) {
        this.deblocking_privilege = deblocking_privilege;
    }

    public String getIncreaseCoin() {
        return increase_coin;
    }

    public void setIncreaseCoin(String increase_coin) {
        this.increase_coin = increase_coin;
    }
}
