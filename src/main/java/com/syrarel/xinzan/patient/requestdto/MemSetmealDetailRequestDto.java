/*
 * Asks for one member package's details by dues_id, carrying the session token, and flattens both
 * into a request parameter map.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取套餐详情
 */
public class MemSetmealDetailRequestDto implements RequestDto {

	private String token;

	private String dues_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDuesId() {
		return dues_id;
	}

	public void setDuesId(String duesId) {
		this.dues_id = duesId;
	}

	/**
	 * Null fields are skipped, so with dues_id unset the map holds just "token"; an empty string
	 * is still sent.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getDuesId() != null) {
			map.put("dues_id", this.getDuesId());
		}

		return map;
	}
}
