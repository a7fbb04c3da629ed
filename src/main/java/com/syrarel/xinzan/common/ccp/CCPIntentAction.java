/*
 * Defines the broadcast action strings sent when the CCP server connection changes state. Each
 * constant is the shared prefix plus a fixed suffix, so a receiver must match the full joined
 * string.
 */
package com.syrarel.xinzan.common.ccp;

/**
 * 云通信(CCP)连接状态变化时发送的广播Action
 */
public class CCPIntentAction {

    private static final String PREFIX = "com.syrarel.xinzan.common.ccp.intent.";

    /** 连接云通信服务器成功 */
    public static final String INTENT_CONNECT_CCP = PREFIX + "CONNECT_CCP";

    /** 与云通信服务器断开连接 */
    public static final String INTENT_DISCONNECT_CCP = PREFIX + "DISCONNECT_CCP";

    /** 账号在其他地方登录，被踢下线 */
    public static final String INTENT_KICKEDOFF = PREFIX + "KICKEDOFF";

    /** 无效的代理，与云通信服务器断开 */
    public static final String INTENT_INVALIDPROXY = PREFIX + "INVALIDPROXY";

    /** 防火墙策略启用，使用P2P */
    public static final String INTENT_P2P_ENABLED = PREFIX + "P2P_ENABLED";

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private CCPIntentAction() {
    }
}
