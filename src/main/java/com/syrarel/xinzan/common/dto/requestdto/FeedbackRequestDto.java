/*
 * Builds the feedback submission. It carries the session token, a contact phone number and the
 * feedback text, and turns them into the RequestDto parameter map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈RequestDto
 */
public class FeedbackRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 电话号码
	 */
	private String phone;

	/**
	 * 内容
	 */
	private String content;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public Map<String, String> toMap() {
		// A null phone is left out rather than sent empty. Feedback can therefore go without
		// contact details, as long as the content and token are set.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getPhone() != null) {
			map.put("phone", this.getPhone());
		}
		if (this.getContent() != null) {
			map.put("content", this.getContent());
		}
		return map;
	}
}
