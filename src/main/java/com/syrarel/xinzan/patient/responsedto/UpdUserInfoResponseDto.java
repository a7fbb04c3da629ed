/*
 * Payload of a user info update response that carries only head_pic, read by Gson through the
 * ResponseDto<UpdUserInfoResponseDto> type returned by getType.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class UpdUserInfoResponseDto {

	/**
	 * 头像
	 */
	private String head_pic;

	public static Type getType() {
		return new TypeToken<ResponseDto<UpdUserInfoResponseDto>>() {
		}.getType();
	}

	public String getHeadPic() {
		return head_pic;
	}

	public void setHeadPic(String head_pic) {
		this.head_pic = head_pic;
	}
}
