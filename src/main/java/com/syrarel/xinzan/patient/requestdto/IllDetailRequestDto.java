/*
 * Builds the parameters for a disease detail lookup. It sends no token, only symptom_ill_id, which
 * toMap adds to a fresh HashMap when it is not null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取疾病详情
 */
public class IllDetailRequestDto implements RequestDto {

	private String symptom_ill_id;

	public String getSymptomIllId() {
		return symptom_ill_id;
	}

	public void setSymptomIllId(String symptomIllId) {
		this.symptom_ill_id = symptomIllId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getSymptomIllId() != null) {
			map.put("symptom_ill_id", this.getSymptomIllId());
		}

		return map;
	}
}
