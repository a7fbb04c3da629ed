/*
 * Holds a doctor id and a wish id for listing wish-wall entries, and turns them into a String map.
 * It carries no token field.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 心意墙列表RequestDto
 */
public class KindlyFeelingsListRequestDto implements RequestDto {

	/**
	 * 医生id
	 */
	private String doctor_id;

	/**
	 * 心意id（分页起点）
	 */
	private String wish_id;

	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctorId) {
		this.doctor_id = doctorId;
	}

	public String getWishId() {
		return wish_id;
	}

	public void setWishId(String wishId) {
		this.wish_id = wishId;
	}

	@Override
	public Map<String, String> toMap() {
		// Leaving wishId null gives a map with no wish_id key, while doctor_id is added whenever
		// it is set.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getDoctorId() != null) {
			map.put("doctor_id", this.getDoctorId());
		}
		if (this.getWishId() != null) {
			map.put("wish_id", this.getWishId());
		}
		return map;
	}
}
