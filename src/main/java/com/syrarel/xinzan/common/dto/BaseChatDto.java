/*
 * Holds one chat message record: chat id, text content, sending status, sender flag, send time,
 * message type, voice duration and business type. Each value is read and written through a plain
 * getter and setter pair, with no checks or conversion.
 */
package com.syrarel.xinzan.common.dto;

public class BaseChatDto {

    /**
     * Fields keep snake_case names while the accessors use camelCase, so anything that maps by
     * field name sees chat_id, msgcontent and so on rather than the accessor names.
     */
    private Integer chat_id;
    private String msgcontent;
    private String sending_status;
    private String is_sender;
    /**
     * Boxed Long, so an unset send time reads back as null rather than zero.
     */
    private Long send_dt;
    private String message_type;
    /** 语音时长 */
    private String voice_duration;

    /** 业务类型 */
    private String business_type;
    
    public String getBusinessType() {
		return business_type;
	}

	public void setBusinessType(String business_type) {
		this.business_type = business_type;
	}

	public Integer getChatId() {
        return chat_id;
    }

    public void setChatId(Integer chat_id) {
        this.chat_id = chat_id;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    public String getSendingStatus() {
        return sending_status;
    }

    public void setSendingStatus(String sending_status) {
        this.sending_status = sending_status;
    }

    public String getIsSender() {
        return is_sender;
    }

    public void setIsSender(String is_sender) {
        this.is_sender = is_sender;
    }

    public Long getSendDt() {
        return send_dt;
    }

    public void setSendDt(Long send_dt) {
        this.send_dt = send_dt;
    }

    public String getMessageType() {
        return message_type;
    }

    public void setMessageType(String message_type) {
        this.message_type = message_type;
    }
    
    public String getVoiceDuration() {
        return voice_duration;
    }
    
    public void setVoiceDuration(String voice_duration) {
        this.voice_duration = voice_duration;
    }
    
}
