/*
 * Serves only as the body type of the feedback response, and has no fields of its own.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 意见反馈ResponseDto
 * <p>响应DTO，但放在requestdto包中（FeedbackFragment从此处引用）。data中没有需要读取的项目。</p>
 */
public class FeedbackResponseDto {

	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		// An anonymous TypeToken subclass captures the generic ResponseDto<FeedbackResponseDto>
		// type so Gson can parse the wrapper. A new TypeToken is built on each call.
		return new TypeToken<ResponseDto<FeedbackResponseDto>>() {
		}.getType();
	}
}
