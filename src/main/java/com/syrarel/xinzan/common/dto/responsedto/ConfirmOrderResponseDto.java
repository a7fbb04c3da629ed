/*
 * Response payload with a single string, buy_detail_id, which is read through getBuyDetailId after
 * Gson fills it using the type from getType.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 确认订单 response
 * 
 */
public class ConfirmOrderResponseDto{
	
	/**
	 * 交易记录（子订单id）
	 */
	private String buy_detail_id;
	
	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<ConfirmOrderResponseDto>>() {
		}.getType();
	}

	/**
	 * 获取交易记录Id
	 * 
	 * @return 交易记录
	 */
	public String getBuyDetailId() {
		// Stays null when the parsed reply had no buy_detail_id key.
		return buy_detail_id;
	}

	/**
	 * 设置交易记录
	 * 
	 * @param buy_detail_id
	 *            交易记录
	 */
	public void setBuyDetailId(String buy_detail_id) {
		this.buy_detail_id = buy_detail_id;
	}
	
}
