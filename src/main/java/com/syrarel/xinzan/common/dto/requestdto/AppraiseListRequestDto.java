/*
 * Builds the request for a doctor's evaluation list. It sends the session token, the evaluated
 * doctor's ID and an evaluation ID that marks where the page starts. These are turned into the
 * RequestDto parameter map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户评价列表RequestDto
 */
public class AppraiseListRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 被评价医生id
	 */
	private String to_id;

	/**
	 * 评价id（分页起点）
	 */
	private String evaluate_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToId() {
		return to_id;
	}

	public void setToId(String toId) {
		this.to_id = toId;
	}

	public String getEvaluateId() {
		return evaluate_id;
	}

	/**
	 * When this stays null, toMap leaves evaluate_id out entirely. The server then receives no
	 * paging start point.
	 */
	public void setEvaluateId(String evaluateId) {
		this.evaluate_id = evaluateId;
	}

	@Override
	public Map<String, String> toMap() {
		// Keys are added in a fixed set of three, each only when its value is non-null.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getToId() != null) {
			map.put("to_id", this.getToId());
		}
		if (this.getEvaluateId() != null) {
			map.put("evaluate_id", this.getEvaluateId());
		}
		return map;
	}
}
