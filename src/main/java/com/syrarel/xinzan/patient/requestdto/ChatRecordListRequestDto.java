/*
 * Builds the parameters for loading a page of conversation records: toMap puts token, chat_id,
 * pull_refresh and question_id into a fresh HashMap, each one only when it is not null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页获取谈话记录
 */
public class ChatRecordListRequestDto implements RequestDto {

	private String token;

	private String chat_id;

	/**
	 * pull_refresh is held as a String, not a boolean, so whatever text the caller sets is sent
	 * verbatim.
	 */
	private String pull_refresh;

	private String question_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	public String getQuestionId() {
		return question_id;
	}

	public void setQuestionId(String questionId) {
		this.question_id = questionId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		// An unset chat_id leaves the key out entirely instead of sending an empty value.
		if (this.getChatId() != null) {
			map.put("chat_id", this.getChatId());
		}

		if (this.getPullRefresh() != null) {
			map.put("pull_refresh", this.getPullRefresh());
		}

		if (this.getQuestionId() != null) {
			map.put("question_id", this.getQuestionId());
		}

		return map;
	}
}
