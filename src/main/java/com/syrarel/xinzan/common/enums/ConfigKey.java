/*
 * String keys for cloud-communication sub-account and VoIP credentials; each value equals its
 * constant name.
 */
package com.syrarel.xinzan.common.enums;

public interface ConfigKey {

    // 云通讯相关
    String CCP_SUB_ACCOUNT = "CCP_SUB_ACCOUNT";
    String CCP_SUB_PASSWORD = "CCP_SUB_PASSWORD";
    String CCP_SUB_VOIP_ACCOUNT = "CCP_SUB_VOIP_ACCOUNT";
    String CCP_SUB_VOIP_PASSWORD = "CCP_SUB_VOIP_PASSWORD";

}
