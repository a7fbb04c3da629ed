/*
 * Builds the request for the history of a phone or video consultation. It sends the session token,
 * a service item code and a sub-order ID, and turns them into the RequestDto parameter map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 电话/视频咨询服务历史RequestDto
 */
public class ConsultHistoryRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 服务项目
	 */
	private String srvce_item;

	/**
	 * 子订单id
	 */
	private String buy_detail_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSrvceItem() {
		return srvce_item;
	}

	/**
	 * The service item is sent as the raw code string. This class does not check it against any
	 * list of services.
	 */
	public void setSrvceItem(String srvceItem) {
		this.srvce_item = srvceItem;
	}

	public String getBuyDetailId() {
		return buy_detail_id;
	}

	public void setBuyDetailId(String buyDetailId) {
		this.buy_detail_id = buyDetailId;
	}

	@Override
	public Map<String, String> toMap() {
		// Each field is added under its snake_case key only when it is non-null. Leaving
		// buy_detail_id unset sends just the token and srvce_item.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getSrvceItem() != null) {
			map.put("srvce_item", this.getSrvceItem());
		}
		if (this.getBuyDetailId() != null) {
			map.put("buy_detail_id", this.getBuyDetailId());
		}
		return map;
	}
}
