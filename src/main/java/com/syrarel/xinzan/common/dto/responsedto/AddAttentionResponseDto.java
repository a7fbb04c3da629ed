/*
 * Declares no fields; getType gives Gson the full generic type
 * ResponseDto<AddAttentionResponseDto>, which erasure would otherwise lose.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 关注医生ResponseDto
 * 
 */
public class AddAttentionResponseDto {

	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<AddAttentionResponseDto>>() {
		}.getType();
	}
}
