/*
 * Holds an illness name and its summary, parsed by Gson from ill_result and summarize. getType
 * supplies the ResponseDto<IllResultResponseDto> type, and a missing key leaves its field null.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 *   病症注释
 */
public class IllResultResponseDto {

	/*
	 * 名称
	 */
	private String ill_result;
	/*
	 * 概述
	 */
	private String summarize ;
	
	public static Type getType() {
		return new TypeToken<ResponseDto<IllResultResponseDto>>() {}.getType();
	}

	public String getIllResult() {
		return ill_result;
	}

	public void setIllResult(String ill_result) {
		this.ill_result = ill_result;
	}

	public String getSummarize() {
		return summarize;
	}

	public void setSummarize(String summarize) {
		this.summarize = summarize;
	}
	
	
}
