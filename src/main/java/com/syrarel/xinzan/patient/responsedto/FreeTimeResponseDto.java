/*
 * Holds one String, free_time, giving how far ahead a booking may be made; a reply of "7" comes
 * back as text and must be parsed.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 *     查询可选时间
 */
public class FreeTimeResponseDto {


	/*
	 * 可预约时间（提前X天）
	 */
	private String free_time;
	
	
	public static Type getType() {
		return new TypeToken<ResponseDto<FreeTimeResponseDto>>() {}.getType();
	}


	public String getFreeTime() {
		return free_time;
	}


	public void setFreeTime(String free_time) {
		this.free_time = free_time;
	}
	
	
}
