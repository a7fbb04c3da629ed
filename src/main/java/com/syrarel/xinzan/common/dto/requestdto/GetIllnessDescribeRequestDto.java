/*
 * Builds the request for a list of illness descriptions. It sends the session token, a sub-order
 * ID and an illness description ID, and turns them into the RequestDto parameter map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 病情描述列表RequestDto
 */
public class GetIllnessDescribeRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 子订单id
	 */
	private String buy_detail_id;

	/**
	 * 病情描述id
	 */
	private String illdesc_id;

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

	public String getIlldescId() {
		return illdesc_id;
	}

	/**
	 * When this is null, toMap leaves illdesc_id out, so only the sub-order ID limits the request.
	 */
	public void setIlldescId(String illdescId) {
		this.illdesc_id = illdescId;
	}

	@Override
	public Map<String, String> toMap() {
		// Each of the three fields is added only when it is non-null. This produces zero to three
		// entries.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getBuyDetailId() != null) {
			map.put("buy_detail_id", this.getBuyDetailId());
		}
		if (this.getIlldescId() != null) {
			map.put("illdesc_id", this.getIlldescId());
		}
		return map;
	}
}
