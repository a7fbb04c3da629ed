package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.GradeLabelDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取医生评价标签ResponseDto
 * 
 */
public class AppraiseInfoResponseDto {

	/**
	 *医生id
	 */
	private String doctor_id;

	/**
	 * 医生姓名
	 */
	private String name;

	/**
	 * 医生头像
	 */
	private String head_pic;

	/**
	 * 科室名称
	 */
	private String department_name;

	/**
	 * 医生职称
	 */
	private String doctor_title;

	/**
	 * 医院名称
	 */
	private String hospital_name;

	/**
	 * 标签信息
	 */
	private List<GradeLabelDto> grade_label_list;

	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		// The anonymous TypeToken subclass keeps the generic argument, so Gson parses this class
		// as the wrapper's payload. A plain class literal would lose that argument to erasure.
		return new TypeToken<ResponseDto<AppraiseInfoResponseDto>>() {
		}.getType();
	}

	/**
	 * 获取DoctorId
	 * 
	 * @return DoctorId
	 */
	public String getDoctorId() {
		// Under Gson's default naming, fields are filled by their exact names, so the underscore
		// names must match the response keys. Renaming a field leaves it null.
		return doctor_id;
	}

	/**
	 * 设置DoctorId
	 * 
	 * @param doctor_id
	 *            DoctorId
	 */
	public void setDoctorId(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	/**
	 * 获取Name
	 * 
	 * @return Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置Name
	 * 
	 * @param name
	 *            Name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取HeadPic
	 * 
	 * @return HeadPic
	 */
	public String getHeadPic() {
		return head_pic;
	}

	/**
	 * 设置HeadPic
	 * 
	 * @param head_pic
	 *            HeadPic
	 */
	public void setHeadPic(String head_pic) {
		this.head_pic = head_pic;
	}

	/**
	 * 获取DepartmentName
	 * 
	 * @return DepartmentName
	 */
	public String getDepartmentName() {
		return department_name;
	}

	/**
	 * 设置DepartmentName
	 * 
	 * @param department_name
	 *            DepartmentName
	 */
	public void setDepartmentName(String department_name) {
		this.department_name = department_name;
	}

	/**
	 * DoctorTitle
	 * 
	 * @return:DoctorTitle
	 */
	public String getDoctorTitle() {
		return doctor_title;
	}

	/**
	 * 设置DoctorTitle
	 * 
	 * @param doctor_title
	 *            DoctorTitle
	 */
	public void setDoctorTitle(String doctor_title) {
		this.doctor_title = doctor_title;
	}

	/**
	 * 获取HospitalName
	 * 
	 * @return HospitalName
	 */
	public String getHospitalName() {
		return hospital_name;
	}

	/**
	 * 设置HospitalName
	 * 
	 * @param hospital_name
	 *            HospitalName
	 */
	public void setHospitalName(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	/**
	 * 获取GradeLabelList
	 * 
	 * @return GradeLabelList
	 */
	public List<GradeLabelDto> getGradeLabelList() {
		// This is null, not empty, when the response has no grade_label_list. It is the parsed
		// list itself, so changes made through it change this object.
		return grade_label_list;
	}

	/**
	 * 设置GradeLabelList
	 * 
	 * @param grade_label_list
	 *            GradeLabelList
	 */
	public void setGradeLabelList(List<GradeLabelDto> grade_label_list) {
		this.grade_label_list = grade_label_list;
	}
}
