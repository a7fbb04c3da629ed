/*
 * Builds the parameters for cancelling an order: toMap puts "token" and "buy_detail_id" into a
 * fresh HashMap and omits whichever is null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消订单
 */
public class CancelOrderRequestDto implements RequestDto {

	private String token;

	private String buy_detail_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBuyDetailId() {
		return buy_detail_id;
	}

	public void setBuyDetailId(String buyDetailId) {
		this.buy_detail_id = buyDetailId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		// If buy_detail_id is null, the map holds only the token, so the cancel request names no
		// purchase detail.
		if (this.getBuyDetailId() != null) {
			map.put("buy_detail_id", this.getBuyDetailId());
		}

		return map;
	}
}
