/*
 * Declares no fields, so Gson fills nothing on it; getType gives the ResponseDto type used to
 * parse the reply.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 *   删除分享给我的报告单
 */
public class DeleteReportResponseDto {
	public static Type getType() {
		return new TypeToken<ResponseDto<DeleteReportResponseDto>>() {}.getType();
	}

}
