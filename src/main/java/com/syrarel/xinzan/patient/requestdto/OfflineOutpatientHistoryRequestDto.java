/*
 * Requests the offline clinic service history for one treatment_id under the session token,
 * flattened into a string parameter map.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取线下门诊服务历史
 */
public class OfflineOutpatientHistoryRequestDto implements RequestDto {

	private String token;

	private String treatment_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTreatmentId() {
		return treatment_id;
	}

	public void setTreatmentId(String treatmentId) {
		this.treatment_id = treatmentId;
	}

	/**
	 * Adds each value only if it is not null, so with both set the map has two entries and with
	 * neither it is empty.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getTreatmentId() != null) {
			map.put("treatment_id", this.getTreatmentId());
		}

		return map;
	}
}
