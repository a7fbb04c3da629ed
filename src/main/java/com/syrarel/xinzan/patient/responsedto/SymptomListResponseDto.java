/*
 * Payload of a symptom list response: one list of Symptom entries, each with a symptom_id and a
 * symptom text, parsed by Gson through the ResponseDto type from getType.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class SymptomListResponseDto {

	/**
	 * 症状列表
	 */
	private List<Symptom> symptom_list;

	public static Type getType() {
		return new TypeToken<ResponseDto<SymptomListResponseDto>>() {
		}.getType();
	}

	public List<Symptom> getSymptomList() {
		return symptom_list;
	}

	public void setSymptomList(List<Symptom> symptom_list) {
		this.symptom_list = symptom_list;
	}

	/**
	 * Element type of symptom_list. Gson builds each one with its implicit no-argument constructor
	 * and sets the two fields by name.
	 */
	public static class Symptom {

		/**
		 * 症状id
		 */
		private String symptom_id;

		/**
		 * 症状名称
		 */
		private String symptom;

		public String getSymptomId() {
			return symptom_id;
		}

		public void setSymptomId(String symptom_id) {
			this.symptom_id = symptom_id;
		}

		public String getSymptom() {
			return symptom;
		}

		public void setSymptom(String symptom) {
			this.symptom = symptom;
		}
	}
}
