/*
 * Holds a token and a notice id for a system-message list request and converts them into a String
 * map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统消息列表RequestDto
 */
public class SystemMessageListRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 消息id（上次取得的最大值）
	 */
	private String notice_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNoticeId() {
		return notice_id;
	}

	public void setNoticeId(String noticeId) {
		this.notice_id = noticeId;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getNoticeId() != null) {
			// Per the field comment, this id is the largest one fetched before. When it is null,
			// the key is left out entirely.
			map.put("notice_id", this.getNoticeId());
		}
		return map;
	}
}
