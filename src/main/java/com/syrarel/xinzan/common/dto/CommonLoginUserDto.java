/*
 * Extends the shared login-user holder with four CCP account values: a sub-account and its
 * password, and a VOIP account and its password. Each value is stored and fetched under a fixed
 * string key through the inherited getString and setValue. The single shared instance is obtained
 * through i().
 */
package com.syrarel.xinzan.common.dto;

import com.syrarel.acommon.dto.LoginUserDto;

public class CommonLoginUserDto extends LoginUserDto {

    protected CommonLoginUserDto() {

    }

    /**
     * Creates the instance lazily on the first call and returns the same mInstance afterwards. The
     * cast requires any object already held in mInstance to be a CommonLoginUserDto; otherwise it
     * throws ClassCastException.
     */
    public static CommonLoginUserDto i() {
        if(mInstance == null) {
            mInstance = new CommonLoginUserDto();
        }
        return (CommonLoginUserDto) mInstance;
    }

    /**
     * CCP子帐号
     * @return CCP子帐号
     */
    public String getCcpSubAccount() {
        return getString("CCP_SUB_ACCOUNT");
    }

    public void setCcpSubAccount(String ccpSubAccount) {
        setValue("CCP_SUB_ACCOUNT", ccpSubAccount);
    }

    /**
     * CCP子帐号密码
     * @return CCP子帐号密码
     */
    public String getCcpSubPassword() {
        return getString("CCP_SUB_PASSWORD");
    }

    public void setCcpSubPassword(String ccpSubPassword) {
        setValue("CCP_SUB_PASSWORD", ccpSubPassword);
    }

    /**
     * CCP VOIP帐号
     * @return VOIP帐号
     */
    public String getCcpSubVoipAccount () {
        return getString("CCP_SUB_VOIP_ACCOUNT");
    }

    public void setCcpSubVoipAccount(String ccpSubVoipAccount) {
        setValue("CCP_SUB_VOIP_ACCOUNT", ccpSubVoipAccount);
    }

    /**
     * CCP VOIP密码
     * @return VOIP密码
     */
    public String getCcpSubVoipPassword() {
        return getString("CCP_SUB_VOIP_PASSWORD");
    }

    public void setCcpSubVoipPassword(String ccpSubVoipPassword) {
        setValue("CCP_SUB_VOIP_PASSWORD", ccpSubVoipPassword);
    }
}
