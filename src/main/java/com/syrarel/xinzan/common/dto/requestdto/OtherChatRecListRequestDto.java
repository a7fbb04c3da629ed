/*
 * Holds the four parameters of a request for the chat records of another user's question: the
 * token, the question id, a chat id used as the paging start, and a pull-refresh flag.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 他人问题聊天记录RequestDto
 */
public class OtherChatRecListRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 问题id
	 */
	private String question_id;

	/**
	 * 聊天id（分页起点）
	 */
	private String chat_id;

	/**
	 * 下拉刷新标志
	 */
	private String pull_refresh;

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

	public String getChatId() {
		return chat_id;
	}

	public void setChatId(String chatId) {
		this.chat_id = chatId;
	}

	public String getPullRefresh() {
		return pull_refresh;
	}

	public void setPullRefresh(String pullRefresh) {
		this.pull_refresh = pullRefresh;
	}

	@Override
	public Map<String, String> toMap() {
		// Each of the four keys appears only when its value is non-null. For example, setting only
		// token and questionId yields a two-entry map with no chat_id or pull_refresh.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getQuestionId() != null) {
			map.put("question_id", this.getQuestionId());
		}
		if (this.getChatId() != null) {
			map.put("chat_id", this.getChatId());
		}
		if (this.getPullRefresh() != null) {
			map.put("pull_refresh", this.getPullRefresh());
		}
		return map;
	}
}
