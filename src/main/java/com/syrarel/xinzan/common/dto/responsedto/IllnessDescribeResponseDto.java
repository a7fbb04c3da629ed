/*
 * Carries one illness-description message (its id, its text and its creation time), read by Gson
 * through the type from getType.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 病情描述ResponseDto.
 */
public class IllnessDescribeResponseDto {

    private String illdesc_id; // 消息id
    private String msgcontent; // 消息内容
    private String send_dt;    // 消息创建时间

    /**
     * 获取类型.
     * @return 类型
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<IllnessDescribeResponseDto>>(){}.getType();
    }

    public String getIlldescId() {
        return this.illdesc_id;
    }

    public void setIlldescId(String illdescId) {
        this.illdesc_id = illdescId;
    }

    public String getMsgcontent() {
        return this.msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    /**
     * Parses the stored string on every call with Long.valueOf, so "1500" becomes 1500L; a null or
     * non-numeric value throws NumberFormatException.
     */
    public Long getSendDt() {
        return Long.valueOf(this.send_dt);
    }

    public void setSendDt(String sendDt) {
        this.send_dt = sendDt;
    }

}
