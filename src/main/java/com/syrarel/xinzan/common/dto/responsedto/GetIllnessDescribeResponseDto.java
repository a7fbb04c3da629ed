/*
 * Carries the illness-description messages of a consultation as a list of nested Illdesc beans
 * covering both text and voice entries. Gson builds it through the type from getType, and the
 * snake_case fields must equal the JSON keys for that to work.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取病情描述列表的ResponseDto.
 */
public class GetIllnessDescribeResponseDto {

    private List<Illdesc> illdesc_list;   // 病情描述(包括普通文本、语音)

    /**
     * 病情信息的Bean.
     */
    public static class Illdesc {

        private String illdesc_id;      // 消息id
        private String msgcontent;      // 消息内容
        private String sending_status;  // 发送状态(0：发送成功 1：发送失败)
        /**
         * Unlike the String send_dt in IllnessDescribeResponseDto, this is a Long, so Gson parses
         * the JSON value directly and a missing key leaves null, not 0.
         */
        private Long send_dt;           // 消息创建时间
        private String message_type;    // 消息类型(1：文本消息 2：语音)
        /**
         * Kept as text; check message_type before reading it, since the duration describes voice
         * entries.
         */
        private String voice_duration;  // 语音时长
        
        public String getIlldescId() {
            return this.illdesc_id;
        }

        public void setIlldescId(String illdesc) {
            this.illdesc_id = illdesc;
        }

        public String getMsgcontent() {
            return this.msgcontent;
        }

        public void setMsgcontent(String msgcontent) {
            this.msgcontent = msgcontent;
        }

        public String getSendingStatus() {
            return this.sending_status;
        }

        public void setSendingStatus(String sendingStatus) {
            this.sending_status = sendingStatus;
        }
        
        public Long getSendDt() {
            return this.send_dt;
        }

        public void setSendDt(Long sendDt) {
            this.send_dt = sendDt;
        }
        
        public String getMessageType() {
            return this.message_type;
        }

        public void setMessageType(String messageType) {
            this.message_type = messageType;
        }

        public String getVoiceDuration() {
            return this.voice_duration;
        }

        public void setVoiceDuration(String voiceDuration) {
            this.voice_duration = voiceDuration;
        }
        
    }

    /**
     * 获取类型.
     * @return 病情描述列表的Type
     */
    public static Type getType() {
        // Captures the full generic type so Gson can create Illdesc elements inside the list.
        return new TypeToken<ResponseDto<GetIllnessDescribeResponseDto>>(){}.getType();
    }
    
    public List<Illdesc> getIlldescList() {
        return this.illdesc_list;
    }

    public void setIlldescList(List<Illdesc> illdescList) {
        this.illdesc_list = illdescList;
    }

}
