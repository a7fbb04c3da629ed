/*
 * Builds the request that loads the evaluation screen. It sends a session token and the question
 * ID being evaluated, and turns them into the RequestDto parameter map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价画面初始化RequestDto
 */
public class AppraiseInfoRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 问题id
	 */
	private String question_id;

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

	@Override
	public Map<String, String> toMap() {
		// Each field is put in only when it is non-null. An entirely unset request therefore
		// yields an empty map, not keys with null values.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getQuestionId() != null) {
			map.put("question_id", this.getQuestionId());
		}
		return map;
	}
}
