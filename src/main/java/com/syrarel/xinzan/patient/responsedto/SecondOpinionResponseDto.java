/*
 * Holds the parsed payload of a second-opinion response: a doctor_name string plus two lists of
 * nested records, SecondOption and AgreeDoctor. getType supplies the full generic type
 * ResponseDto<SecondOpinionResponseDto>, so a Gson parser can fill the envelope and this payload
 * in one call. Field names stay in snake_case because Gson, by default, matches JSON keys to field
 * names, while the accessors use camelCase.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class SecondOpinionResponseDto {

	// 医生姓名
	private String doctor_name;
	// 二次意见
	private List<SecondOption> second_option_list;
	// 赞成
	private List<AgreeDoctor> agree_doctor_list;

	/**
	 * The anonymous TypeToken subclass keeps the generic argument that erasure would drop from
	 * ResponseDto.class. Without it, Gson would not know to build this class inside the envelope.
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<SecondOpinionResponseDto>>() {
		}.getType();
	}

	public String getDoctorName() {
		return doctor_name;
	}

	public void setDoctorName(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in this object. It is null
	 * when the key was absent from the parsed JSON.
	 */
	public List<SecondOption> getSecondOptionList() {
		return second_option_list;
	}

	public void setSecondOptionList(List<SecondOption> second_option_list) {
		this.second_option_list = second_option_list;
	}

	public List<AgreeDoctor> getAgreeDoctorList() {
		return agree_doctor_list;
	}

	public void setAgreeDoctorList(List<AgreeDoctor> agree_doctor_list) {
		this.agree_doctor_list = agree_doctor_list;
	}

	/**
	 * One entry of second_option_list. Every field is a String, so values such as remark_flg and
	 * have_help arrive as raw text and the caller must read their meaning.
	 */
	public static class SecondOption {

		private String option_id;
		// 医生标识
		private String doctor_id;
		// 医生姓名
		private String name;
		// 备注标识
		private String remark_flg;
		// 医生头像
		private String head_pic;

		private String remarks;
		// 是否可以帮助
		private String have_help;
		// 所属医院
		private String hospital_name;

		public String getOptionId() {
			return option_id;
		}

		public void setOptionId(String option_id) {
			this.option_id = option_id;
		}

		public String getDoctorId() {
			return doctor_id;
		}

		public void setDoctorId(String doctor_id) {
			this.doctor_id = doctor_id;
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

		public String getRemarkFlg() {
			return remark_flg;
		}

		public void setRemarkFlg(String remark_flg) {
			this.remark_flg = remark_flg;
		}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public String getHaveHelp() {
			return have_help;
		}

		public void setHaveHelp(String have_help) {
			this.have_help = have_help;
		}

		public String getHospitalName() {
			return hospital_name;
		}

		public void setHospitalName(String hospital_name) {
			this.hospital_name = hospital_name;
		}
	}

	/**
	 * Entry of agree_doctor_list, carrying only doctor_id, name and head_pic. These are the same
	 * three field names SecondOption uses, so both map the same JSON keys.
	 */
	public static class AgreeDoctor {

		// 医生标识
		private String doctor_id;
		// 医生姓名
		private String name;
		// 赞成医生头像
		private String head_pic;

		public String getDoctorId() {
			return doctor_id;
		}

		public void setDoctorId(String doctor_id) {
			this.doctor_id = doctor_id;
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
	}
}
