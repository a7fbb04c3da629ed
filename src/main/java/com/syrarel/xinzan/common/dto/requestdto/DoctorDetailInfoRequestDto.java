/*
 * Builds the request for a doctor's detail page. Unlike most requests here, it has no token and
 * sends only doctor_id.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生详细资料RequestDto
 */
public class DoctorDetailInfoRequestDto implements RequestDto {

	/**
	 * 医生id
	 */
	private String doctor_id;

	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctorId) {
		this.doctor_id = doctorId;
	}

	@Override
	public Map<String, String> toMap() {
		// An unset doctor ID gives an empty map.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getDoctorId() != null) {
			map.put("doctor_id", this.getDoctorId());
		}
		return map;
	}
}
