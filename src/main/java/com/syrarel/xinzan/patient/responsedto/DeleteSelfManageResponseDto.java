/*
 * Has no fields, so parsing sets nothing on it; getType supplies the ResponseDto type used to
 * parse the reply.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 *   删除主动分享报告单
 */
public class DeleteSelfManageResponseDto {

	public static Type getType() {
		return new TypeToken<ResponseDto<DeleteSelfManageResponseDto>>() {}.getType();
	}
}
