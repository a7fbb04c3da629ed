/*
 * Holds the token, doctor id and service item for a phone or video service detail request. toMap
 * copies the non-null ones into a String map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 电话/视频服务详细RequestDto
 */
public class PhoneVideoDetailRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 医生id
	 */
	private String doctor_id;

	/**
	 * 服务项目
	 */
	private String servce_item;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctorId) {
		this.doctor_id = doctorId;
	}

	public String getServceItem() {
		return servce_item;
	}

	public void setServceItem(String servceItem) {
		this.servce_item = servceItem;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getDoctorId() != null) {
			map.put("doctor_id", this.getDoctorId());
		}
		if (this.getServceItem() != null) {
			// The key is servce_item, matching this class's field. Renaming the key changes the
			// parameter name that every caller of toMap receives.
			map.put("servce_item", this.getServceItem());
		}
		return map;
	}
}
