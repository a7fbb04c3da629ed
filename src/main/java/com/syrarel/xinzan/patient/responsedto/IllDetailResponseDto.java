/*
 * Holds the detail text for one illness: its name, summary, department, clinical signs, checks,
 * treatment and prevention. Gson fills each String field from the JSON key of the same name, and a
 * missing key leaves that field null. getType gives the generic ResponseDto type used to parse the
 * reply.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 *   病症详情
 */
public class IllDetailResponseDto {
	/*
	 * 疾病名
	 */
	private String ill_result;
	/*
	 * 疾病概述
	 */
	private String summarize ;
	
	/*
	 * 依赖科室
	 */
	private String department_name;
	/*
	 * 临床表现
	 */
	private String clinic_symptom;
	
	/*
	 * 症状检查
	 */
	private String symptom_check ;
	
	/*
	 * 治疗方法
	 */
	private String cure ;
	
	/*
	 * 预防预后
	 */
	private String prevent_prognosis;
	
	/**
	 * The anonymous subclass lets TypeToken keep ResponseDto<IllDetailResponseDto> at runtime,
	 * which Gson needs to build a typed payload.
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<IllDetailResponseDto>>() {}.getType();
	}

	public String getIllResult() {
		return ill_result;
	}

	public void setIllResult(String ill_result) {
		this.ill_result = ill_result;
	}

	public String getSummarize() {
		return summarize;
	}

	public void setSummarize(String summarize) {
		this.summarize = summarize;
	}

	/**
	 * A single department name String, taken from department_name exactly as sent.
	 */
	public String getDepartmentName() {
		return department_name;
	}

	public void setDepartmentName(String department_name) {
		this.department_name = department_name;
	}

	public String getClinicSymptom() {
		return clinic_symptom;
	}

	public void setClinicSymptom(String clinic_symptom) {
		this.clinic_symptom = clinic_symptom;
	}

	public String getSymptomCheck() {
		return symptom_check;
	}

	public void setSymptomCheck(String symptom_check) {
		this.symptom_check = symptom_check;
	}

	public String getCure() {
		return cure;
	}

	public void setCure(String cure) {
		this.cure = cure;
	}

	public String getPreventPrognosis() {
		return prevent_prognosis;
	}

	public void setPreventPrognosis(String prevent_prognosis) {
		this.prevent_prognosis = prevent_prognosis;
	}
	
	
}
