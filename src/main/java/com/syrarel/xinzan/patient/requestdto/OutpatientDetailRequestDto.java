/*
 * Requests one clinic booking's details by buy_id under the session token, as a string parameter
 * map.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取门诊预约详情
 */
public class OutpatientDetailRequestDto implements RequestDto {

	private String token;

	private String buy_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBuyId() {
		return buy_id;
	}

	public void setBuyId(String buyId) {
		this.buy_id = buyId;
	}

	/**
	 * Each call builds a new map, and a null buy_id or token is left out rather than sent as an
	 * empty value.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getBuyId() != null) {
			map.put("buy_id", this.getBuyId());
		}

		return map;
	}
}
