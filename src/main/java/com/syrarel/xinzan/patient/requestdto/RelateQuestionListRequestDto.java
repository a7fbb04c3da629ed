/*
 * Carries an illness text and a question id, and toMap returns them as a name/value map with at
 * most two entries.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class RelateQuestionListRequestDto implements RequestDto {
	private String ill_content;

	private String question_id;

	public String getIllContent() {
		return ill_content;
	}

	public void setIllContent(String illContent) {
		this.ill_content = illContent;
	}

	public String getQuestionId() {
		return question_id;
	}

	public void setQuestionId(String questionId) {
		this.question_id = questionId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<>();
		// Null fields are skipped; an empty string is non-null and is still added under its key.
		if (this.getIllContent() != null) {
			map.put("ill_content", this.getIllContent());
		}
		if (this.getQuestionId() != null) {
			map.put("question_id", this.getQuestionId());
		}
		return map;
	}

}
