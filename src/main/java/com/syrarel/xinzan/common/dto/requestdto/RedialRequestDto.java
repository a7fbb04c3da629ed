/*
 * Carries two optional request values, token and buy_detail_id, and toMap puts each one that is
 * not null into a parameter map under its snake_case name.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * RedialRequestDto <br>
 * 
 */
public class RedialRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 子订单id
	 */
	private String buy_detail_id;

	/**
	 * get Token
	 * 
	 * @return:token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * set Token
	 * 
	 * @param:token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * get BuyDetailId
	 * 
	 * @return:buy_detail_id
	 */
	public String getBuyDetailId() {
		return buy_detail_id;
	}

	/**
	 * set BuyDetailId
	 * 
	 * @param:buy_detail_id
	 */
	public void setBuyDetailId(String buy_detail_id) {
		this.buy_detail_id = buy_detail_id;
	}

	@Override
	public Map<String, String> toMap() {
		// Identity-keyed map: the fresh String keys below can be found only by iterating entries,
		// not by get with a literal. With both fields null the map comes back empty.
		Map<String, String> postParams = new IdentityHashMap<String, String>();
		if (null != getToken()) {
			postParams.put(new String("token"), getToken());
		}
		if (null != getBuyDetailId()) {
			postParams.put(new String("buy_detail_id"), getBuyDetailId());
		}

		return postParams;
	}

}
