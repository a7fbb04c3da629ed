/*
 * Builds the request that sends one illness description message for a sub-order. It carries the
 * session token, the sub-order ID, the message type, the content, an optional voice duration and
 * the send time in seconds. All values are strings and are sent only when set.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送病情描述RequestDto
 */
public class IllnessDescribeRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 子订单id
	 */
	private String buy_detail_id;

	/**
	 * 消息类型
	 */
	private String message_type;

	/**
	 * 消息内容
	 */
	private String msgcontent;

	/**
	 * 语音时长
	 */
	private String voice_duration;

	/**
	 * 发送时间（秒）
	 */
	private String send_tm;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBuyDetailId() {
		return buy_detail_id;
	}

	public void setBuyDetailId(String buyDetailId) {
		this.buy_detail_id = buyDetailId;
	}

	public String getMessageType() {
		return message_type;
	}

	public void setMessageType(String messageType) {
		this.message_type = messageType;
	}

	public String getMsgcontent() {
		return msgcontent;
	}

	/**
	 * The key is msgcontent with no underscore, unlike the other keys in this class. The getter,
	 * the setter and toMap all keep that spelling.
	 */
	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	public String getVoiceDuration() {
		return voice_duration;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voice_duration = voiceDuration;
	}

	public String getSendTm() {
		return send_tm;
	}

	/**
	 * Seconds as a string. A millisecond value such as ImMessageDto.sendTime must be divided by
	 * 1000 first, so 5000 ms becomes "5".
	 */
	public void setSendTm(String sendTm) {
		this.send_tm = sendTm;
	}

	@Override
	public Map<String, String> toMap() {
		// Null fields are skipped. For example, a text description with no voice duration sends
		// five keys.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getBuyDetailId() != null) {
			map.put("buy_detail_id", this.getBuyDetailId());
		}
		if (this.getMessageType() != null) {
			map.put("message_type", this.getMessageType());
		}
		if (this.getMsgcontent() != null) {
			map.put("msgcontent", this.getMsgcontent());
		}
		if (this.getVoiceDuration() != null) {
			map.put("voice_duration", this.getVoiceDuration());
		}
		if (this.getSendTm() != null) {
			map.put("send_tm", this.getSendTm());
		}
		return map;
	}
}
