/*
 * Builds the parameters for a doctor's detail: toMap puts "token" and "doctor_id" into a new
 * HashMap, each one only when it is not null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取医生详情
 */
public class DoctorDetailRequestDto implements RequestDto {

	private String token;

	private String doctor_id;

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

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		// The token is optional here like every other field; with only doctor_id set, the map
		// holds that single entry.
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getDoctorId() != null) {
			map.put("doctor_id", this.getDoctorId());
		}

		return map;
	}
}
