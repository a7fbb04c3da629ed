/*
 * Payload of a doctor detail response: plain String profile fields plus a label_list of
 * DoctorLabel objects, all filled by Gson through the type from getType. Each field name must
 * equal its JSON key, so a spelling such as servce_count cannot change without changing the key
 * Gson looks up.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.DoctorLabel;

import java.lang.reflect.Type;
import java.util.List;

public class SuperPrivateDoctorDetailResponseDto {

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 头像
	 */
	private String head_pic;

	/**
	 * 职位
	 */
	private String doctor_title;

	/**
	 * 所属医院
	 */
	private String hospital_name;

	/**
	 * 专长
	 */
	private String specialty;

	/**
	 * 科室分类
	 */
	private String department_name;

	/**
	 * 已服务人数
	 */
	private String servce_count;

	/**
	 * 医生的标签
	 */
	private List<DoctorLabel> label_list;

	public static Type getType() {
		return new TypeToken<ResponseDto<SuperPrivateDoctorDetailResponseDto>>() {
		}.getType();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPic() {
		return head_pic;
	}

	public void setHeadPic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getDoctorTitle() {
		return doctor_title;
	}

	public void setDoctorTitle(String doctor_title) {
		this.doctor_title = doctor_title;
	}

	public String getHospitalName() {
		return hospital_name;
	}

	public void setHospitalName(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getDepartmentName() {
		return department_name;
	}

	public void setDepartmentName(String department_name) {
		this.department_name = department_name;
	}

	/**
	 * servce_count is a String, so the caller must parse any numeric count. A missing key leaves
	 * it null.
	 */
	public String getServceCount() {
		return servce_count;
	}

	public void setServceCount(String servce_count) {
		this.servce_count = servce_count;
	}

	/**
	 * Returns the parsed list by reference. It is null, not an empty list, when label_list is
	 * absent.
	 */
	public List<DoctorLabel> getLabelList() {
		return label_list;
	}

	public void setLabelList(List<DoctorLabel> label_list) {
		this.label_list = label_list;
	}
}
