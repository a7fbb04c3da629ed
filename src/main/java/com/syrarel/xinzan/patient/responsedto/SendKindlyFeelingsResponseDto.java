/*
 * Payload of a kindly-feelings send response: it adds wish_id to the fields inherited from
 * OnlinePaymentResponseDto, which Gson also fills, and getType wraps it in ResponseDto for
 * parsing.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.OnlinePaymentResponseDto;

import java.lang.reflect.Type;

public class SendKindlyFeelingsResponseDto extends OnlinePaymentResponseDto {

	private String wish_id;

	public static Type getType() {
		return new TypeToken<ResponseDto<SendKindlyFeelingsResponseDto>>() {
		}.getType();
	}

	public String getWishId() {
		return wish_id;
	}

	public void setWishId(String wish_id) {
		this.wish_id = wish_id;
	}
}
