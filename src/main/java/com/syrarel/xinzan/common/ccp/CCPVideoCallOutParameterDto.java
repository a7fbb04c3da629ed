/*
 * Carries the caller and callee display data and the callee's voice-over-IP account to the
 * outgoing video call screen. newParameterDto fills it through the setters, and the activity reads
 * it back with the getters to fill views and place the call. None of the fields is validated.
 */
package com.syrarel.xinzan.common.ccp;

import com.syrarel.acommon.dto.ParameterDto;

public class CCPVideoCallOutParameterDto extends ParameterDto {
    /**
     * 主叫的头像地址
     */
    private String fromAvatarUrl;
    /**
     * 主叫的名称，展示用
     */
    private String fromName;
    /**
     * 被叫的头像地址
     */
    private String toAvatarUrl;
    /**
     * 被叫的名称，展示用
     */
    private String toName;
    /**
     * 被叫的云通信号码
     */
    private String toSubVoipAccount;
    /**
     * newParameterDto never sets this, so DTOs built there carry 0.
     */
    private int duration;

    public String getFromAvatarUrl() {
        return fromAvatarUrl;
    }

    public void setFromAvatarUrl(String fromAvatarUrl) {
        this.fromAvatarUrl = fromAvatarUrl;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToAvatarUrl() {
        return toAvatarUrl;
    }

    public void setToAvatarUrl(String toAvatarUrl) {
        this.toAvatarUrl = toAvatarUrl;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToSubVoipAccount() {
        return toSubVoipAccount;
    }

    /**
     * A null value here makes the activity close during startup, while an empty string passes that
     * check.
     */
    public void setToSubVoipAccount(String toSubVoipAccount) {
        this.toSubVoipAccount = toSubVoipAccount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
