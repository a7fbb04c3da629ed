/*
 * Builds the request that sends one chat message in a question's conversation. It carries the
 * session token, the question ID, the content, the message type, the highest chat ID the client
 * already has, the send time in seconds, a resend flag and an optional voice duration. All values
 * are strings, and toMap adds each one only when it is set.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天发送消息RequestDto
 */
public class ChatSendMessageRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 问题id
	 */
	private String question_id;

	/**
	 * 聊天内容
	 */
	private String question_content;

	/**
	 * 消息类型
	 */
	private String message_type;

	/**
	 * 已取得的最大聊天id
	 */
	private String chat_id_max;

	/**
	 * 发送时间（秒）
	 */
	private String send_tm;

	/**
	 * 重新发送标志
	 */
	private String resend_flag;

	/**
	 * 语音时长
	 */
	private String voice_duration;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getQuestionId() {
		return question_id;
	}

	public void setQuestionId(String questionId) {
		this.question_id = questionId;
	}

	public String getQuestionContent() {
		return question_content;
	}

	public void setQuestionContent(String questionContent) {
		this.question_content = questionContent;
	}

	public String getMessageType() {
		return message_type;
	}

	public void setMessageType(String messageType) {
		this.message_type = messageType;
	}

	public String getChatIdMax() {
		return chat_id_max;
	}

	/**
	 * Lets the request tell the server which chat records the client already holds.
	 */
	public void setChatIdMax(String chatIdMax) {
		this.chat_id_max = chatIdMax;
	}

	public String getSendTm() {
		return send_tm;
	}

	/**
	 * Seconds as a string, while ImMessageDto.sendTime is in milliseconds. Converting means
	 * integer division by 1000: for example, 123456789 ms becomes "123456".
	 */
	public void setSendTm(String sendTm) {
		this.send_tm = sendTm;
	}

	public String getResendFlag() {
		return resend_flag;
	}

	/**
	 * The allowed values are not defined in this class. Whatever string is set is sent unchanged,
	 * and null sends no resend_flag.
	 */
	public void setResendFlag(String resendFlag) {
		this.resend_flag = resendFlag;
	}

	public String getVoiceDuration() {
		return voice_duration;
	}

	/**
	 * Only meaningful for voice messages. Leaving it null for text keeps voice_duration out of the
	 * map.
	 */
	public void setVoiceDuration(String voiceDuration) {
		this.voice_duration = voiceDuration;
	}

	@Override
	public Map<String, String> toMap() {
		// All eight fields use the same rule: a null value means the key is absent. For example, a
		// plain text message with no resend flag and no duration sends six keys.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getQuestionId() != null) {
			map.put("question_id", this.getQuestionId());
		}
		if (this.getQuestionContent() != null) {
			map.put("question_content", this.getQuestionContent());
		}
		if (this.getMessageType() != null) {
			map.put("message_type", this.getMessageType());
		}
		if (this.getChatIdMax() != null) {
			map.put("chat_id_max", this.getChatIdMax());
		}
		if (this.getSendTm() != null) {
			map.put("send_tm", this.getSendTm());
		}
		if (this.getResendFlag() != null) {
			map.put("resend_flag", this.getResendFlag());
		}
		if (this.getVoiceDuration() != null) {
			map.put("voice_duration", this.getVoiceDuration());
		}
		return map;
	}
}
