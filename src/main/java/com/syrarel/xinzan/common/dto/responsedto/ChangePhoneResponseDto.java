/*
 * A field-less response class whose getType gives Gson the type
 * ResponseDto<ChangePhoneResponseDto> for parsing a reply.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 更换手机ResponseDto
 * 
 */
public class ChangePhoneResponseDto {

	public static Type getType() {
		return new TypeToken<ResponseDto<ChangePhoneResponseDto>>() {
		}.getType();
	}
}
