/*
 * Carries a list of disease entries, each an id paired with a name, parsed by Gson from the
 * symptom_ill_list key. getType gives the ResponseDto<DiseaseListResponseDto> type for parsing.
 * The getter returns the stored list itself, and a missing key leaves it null.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 *   疾病列表
 */
public class DiseaseListResponseDto {

	/*
	 * 类型及疾病列表
	 */
	private List<SymptomIll> symptom_ill_list;
	
	public static Type getType() {
		return new TypeToken<ResponseDto<DiseaseListResponseDto>>() {}.getType();
	}

	public List<SymptomIll> getSymptomIllList() {
		return symptom_ill_list;
	}

	public void setSymptomIllList(List<SymptomIll> symptom_ill_list) {
		this.symptom_ill_list = symptom_ill_list;
	}





	/**
	 * Static, so Gson creates each element of the list without an outer instance; both fields are
	 * read from keys matching their names.
	 */
	public static class SymptomIll{
		/*
		 * 疾病类型ID
		 */
		private String symptom_ill_id ;
	
		/*
		 * 疾病名称
		 */
		private String ill_result ;

		public String getSymptomIllId() {
			return symptom_ill_id;
		}

		public void setSymptomIllId(String symptom_ill_id) {
			this.symptom_ill_id = symptom_ill_id;
		}

		public String getIllResult() {
			return ill_result;
		}

		public void setIllResult(String ill_result) {
			this.ill_result = ill_result;
		}
		

	}
}
