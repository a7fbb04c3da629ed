/*
 * Holds the data part of the login reply after Gson fills it from the JSON body wrapped in
 * ResponseDto. Every field is a string named exactly like its JSON key, so under Gson's default
 * naming each key lands in the field of the same name. The getters and setters expose camelCase
 * names for those fields. getType supplies the full generic type for that parse. The accessors
 * only read or replace single fields, with no checks or conversions, and any key missing from the
 * reply leaves its field null.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 登录接口返回消息
 */
public class LoginResponseDto {

    /**
     * 用户ID
     */
    private String patient_id;

    /**
     * token
     */
    private String access_token;

    /**
     * aurora_id
     */
    private String aurora_id;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 昵称
     */
    private String name;

    /**
     * 用户头像地址
     */
    private String head_pic;

    /**
     * 快捷登录方式
     */
    private String quick_logintype;

    /**
     * 账户金额
     */
    private String account_balance;

    /**
     * 账户健康币
     */
    private String account_coin;

    /**
     * 用户等级
     */
    private String level;

    /**
     * 聊天APP sub_accountsid
     */
    private String ccp_sub_accountsid;

    /**
     * 聊天APP sub_token
     */
    private String ccp_sub_token;

    /**
     * 聊天APP voip_account
     */
    private String ccp_voip_account;

    /**
     * 聊天APP voip_password
     */
    private String ccp_voip_password;

    /**
     * 是否升级标识 1-是，2-否
     */
    private String upgrade_flag;

    /**
     * 解锁特权 1-是，2-否
     */
    private String deblocking_privilege;

    /**
     * 就诊赠送阅读币
     */
    private String increase_coin;

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // The anonymous TypeToken subclass keeps the type argument that erasure would drop. Gson
        // therefore sees ResponseDto<LoginResponseDto> instead of a raw ResponseDto, and builds
        // this class for the data part rather than a generic map.
        Type type = new TypeToken<ResponseDto<LoginResponseDto>>() {
        }.getType();

        // Each call builds a fresh token; nothing is cached in this class.
        return type;
    }

    /**
     * Returns null until Gson or setPatientId fills the field.
     */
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

    public void setAuroraId(String aurora_id) {
        this.aurora_id = aurora_id;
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

    /**
     * The balance and the coin counts stay strings as sent. Any arithmetic needs parsing by the
     * caller, and a null or non-numeric value is passed through unchanged.
     */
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

    /**
     * The chat account values are handed out as plain strings, unchanged from the reply.
     */
    public String getCcpVoipPassword() {
        return ccp_voip_password;
    }

    public void setCcpVoipPassword(String ccp_voip_password) {
        this.ccp_voip_password = ccp_voip_password;
    }

    /**
     * Returns the raw string code; nothing here limits it to the values listed on the field.
     */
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

    /**
     * Like the other coin fields, this is a string with no numeric check.
     */
    public String getIncreaseCoin() {
        return increase_coin;
    }

    public void setIncreaseCoin(String increase_coin) {
        this.increase_coin = increase_coin;
    }
}
