package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.BaseChatDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 聊天发送消息ResponseDto
 *
 */
public class ChatSendMessageResponseDto {

	private Integer chat_id;

	private Long send_dt;

	private String msgcontent;

	private List<BaseChatDto> chat_list;

	public static Type getType() {
		return new TypeToken<ResponseDto<ChatSendMessageResponseDto>>() {
		}.getType();
	}

	/**
	 * 获取ChatId
	 *
	 * @return ChatId
	 */
	public Integer getChatId() {
		// Boxed types leave chat_id and send_dt null when they are missing from the response.
		// Unboxing them without a check throws NullPointerException.
		return chat_id;
	}

	/**
	 * 设置ChatId
	 *
	 * @param chat_id
	 *            ChatId
	 */
	public void setChatId(Integer chat_id) {
		this.chat_id = chat_id;
	}

	/**
	 * 获取SendDt
	 *
	 * @return SendDt
	 */
	public Long getSendDt() {
		return send_dt;
	}

	/**
	 * 设置SendDt
	 *
	 * @param send_dt
	 *            SendDt
	 */
	public void setSendDt(Long send_dt) {
		this.send_dt = send_dt;
	}

	/**
	 * 获取msgcontent
	 *
	 * @return msgcontent
	 */
	public String getMsgcontent() {
		return msgcontent;
	}

	/**
	 * 设置msgcontent
	 *
	 * @param msgcontent
	 *            msgcontent
	 */
	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	/**
	 * 获取ChatList
	 *
	 * @return ChatList
	 */
	public List<BaseChatDto> getChatList() {
		// This is null when chat_list is absent. The setter stores the given list without copying
		// it.
		return chat_list;
	}

	/**
	 * 设置ChatList
	 *
	 * @param chat_list
	 *            ChatList
	 */
	public void setChatList(List<BaseChatDto> chat_list) {
		this.chat_list = chat_list;
	}

}
