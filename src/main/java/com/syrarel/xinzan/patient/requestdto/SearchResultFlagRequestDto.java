/*
 * Wraps one symptom_ill string; toMap returns it as a single-entry map, or an empty map when it is
 * null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class SearchResultFlagRequestDto implements RequestDto {

	private String symptom_ill;

	public String getSymptomIll() {
		return symptom_ill;
	}

	public void setSymptomIll(String symptomIll) {
		this.symptom_ill = symptomIll;
	}

	@Override
	public Map<String, String> toMap() {

		// identity map: every key is a distinct String instance
		Map<String, String> map = new IdentityHashMap<String, String>();

		if (this.getSymptomIll() != null) {
			// The key is a new String in an IdentityHashMap, so only iteration finds it, not get
			// with a literal.
			map.put(new String("symptom_ill"), this.getSymptomIll());
		}

		return map;
	}
}
