/*
 * Carries no data of its own; getType captures ResponseDto<ApplyRefundResponseDto> through an
 * anonymous TypeToken subclass so Gson can parse the reply.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 申请退款ResponseDto
 * 
 */
public class ApplyRefundResponseDto {

	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<ApplyRefundResponseDto>>() {
		}.getType();
	}
}
