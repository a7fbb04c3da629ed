/*
 * Holds the token and the order id (buy_id) for a payment-failure request and converts them into a
 * String map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付失败处理RequestDto
 */
public class PayFailureDealRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 订单id
	 */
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

	@Override
	public Map<String, String> toMap() {
		// A null buyId leaves the buy_id key out of the map, and the same holds for a null token.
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
