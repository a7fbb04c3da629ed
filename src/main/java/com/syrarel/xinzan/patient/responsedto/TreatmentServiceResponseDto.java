/*
 * Payload of a treatment service response: it adds buy_id to the fields inherited from
 * OnlinePaymentResponseDto, which Gson also fills, and getType wraps it in ResponseDto for
 * parsing.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.OnlinePaymentResponseDto;

import java.lang.reflect.Type;

public class TreatmentServiceResponseDto extends OnlinePaymentResponseDto {

	/**
	 * 订单标识
	 */
	private String buy_id;

	public static Type getType() {
		return new TypeToken<ResponseDto<TreatmentServiceResponseDto>>() {
		}.getType();
	}

	public String getBuyId() {
		return buy_id;
	}

	public void setBuyId(String buy_id) {
		this.buy_id = buy_id;
	}
}
