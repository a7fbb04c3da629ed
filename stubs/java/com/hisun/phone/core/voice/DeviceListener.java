/*
 * Stand-in for the CCP VoIP SDK's connection listener (com.hisun.phone.core.voice.DeviceListener),
 * which no package registry serves. Written from this project's own callers.
 */
package com.hisun.phone.core.voice;

/**
 * Connection events of a {@link Device}, called on the SDK's own thread. Call events go to
 * {@link com.hisun.phone.core.voice.listener.OnVoIPListener}.
 */
public interface DeviceListener {

    /** Why a connection or a call ended or failed. */
    enum Reason {
        UNKNOWN(1, "未知原因"),
        KICKEDOFF(2, "账号在其他地方登录"),
        INVALIDPROXY(3, "无效的代理"),
        AUTHADDRESSFAILED(4, "鉴权地址失败"),
        MAINACCOUNTPAYMENT(5, "主账号余额不足"),
        MAINACCOUNTINVALID(6, "主账号无效"),
        CALLERSAMECALLED(7, "主叫与被叫相同"),
        SUBACCOUNTPAYMENT(8, "子账号余额不足"),
        DECLINED(9, "对方拒绝"),
        BUSY(10, "对方忙"),
        CALLMISSED(11, "呼叫超时"),
        NOTRESPONSE(12, "对方无应答"),
        VERSIONNOTSUPPORT(13, "本机版本不支持"),
        OTHERVERSIONNOTSUPPORT(14, "对方版本不支持");

        private final int mStatus;
        private final String mValue;

        Reason(int status, String value) {
            mStatus = status;
            mValue = value;
        }

        public int getStatus() {
            return mStatus;
        }

        public String getValue() {
            return mValue;
        }
    }

    /** System events. */
    enum CCPEvents {
        /** A call is coming in. */
        SYSCallComing
    }

    void onConnected();

    void onDisconnect(Reason reason);

    void onFirewallPolicyEnabled();

    void onReceiveEvents(CCPEvents events);
}
