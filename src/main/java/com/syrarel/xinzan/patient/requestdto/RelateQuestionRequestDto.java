/*
 * Requests the syndrome and sign list for a symptom_id without any token; toMap returns a new map
 * whose only possible entry is "symptom_id", left out when it is null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 症候群暨病征列表
 */
public class RelateQuestionRequestDto implements RequestDto {

	private String symptom_id;

	public String getSymptomId() {
		return symptom_id;
	}

	public void setSymptomId(String symptomId) {
		this.symptom_id = symptomId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getSymptomId() != null) {
			map.put("symptom_id", this.getSymptomId());
		}

		return map;
	}
}
