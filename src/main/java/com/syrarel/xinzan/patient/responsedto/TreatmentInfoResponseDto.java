/*
 * Payload of a treatment info response: strings for the doctor, see_doctor_name and
 * see_doctor_head_pic, price, address, start date, cause, time limit and remarks, plus a pic_list
 * of Pic entries. getType returns ResponseDto<TreatmentInfoResponseDto>, so Gson fills the
 * envelope and this object at once, matching each JSON key to the snake_case field of the same
 * name.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class TreatmentInfoResponseDto {

	/**
	 * 医生姓名
	 */
	private String doctor_name;

	/**
	 * 当事人
	 */
	private String see_doctor_name;

	/**
	 * 医生头像
	 */
	private String head_pic;

	/**
	 * 当事人头像
	 */
	private String see_doctor_head_pic;

	/**
	 * 价格
	 */
	private String price;

	/**
	 * 医院地址
	 */
	private String order_hosaddress;

	/**
	 * 开始时间
	 */
	private String start_date;
	
	/**
	 * 治疗原因
	 */
	private String treatment_cause;

	/**
	 * 治疗时限
	 */
	private String treatment_timelimit;

	/**
	 * 备注
	 */
	private String remarks;

	/**
	 * 图片
	 */
	private List<Pic> pic_list;

	public static Type getType() {
		return new TypeToken<ResponseDto<TreatmentInfoResponseDto>>() {
		}.getType();
	}

	public String getDoctorName() {
		return doctor_name;
	}

	public void setDoctorName(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getSeeDoctorName() {
		return see_doctor_name;
	}

	public void setSeeDoctorName(String see_doctor_name) {
		this.see_doctor_name = see_doctor_name;
	}

	public String getHeadPic() {
		return head_pic;
	}

	public void setHeadPic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getSeeDoctorHeadPic() {
		return see_doctor_head_pic;
	}

	public void setSeeDoctorHeadPic(String see_doctor_head_pic) {
		this.see_doctor_head_pic = see_doctor_head_pic;
	}

	/**
	 * price is a String, so the caller must parse it before any arithmetic. Gson leaves it null
	 * when the key is absent.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderHosaddress() {
		return order_hosaddress;
	}

	public void setOrderHosaddress(String order_hosaddress) {
		this.order_hosaddress = order_hosaddress;
	}

	/**
	 * Returns start_date as the raw text from the response. No date parsing happens here.
	 */
	public String getStartDate() {
		return start_date;
	}

	public void setStartDate(String start_date) {
		this.start_date = start_date;
	}

	public String getTreatmentCause() {
		return treatment_cause;
	}

	public void setTreatmentCause(String treatment_cause) {
		this.treatment_cause = treatment_cause;
	}

	public String getTreatmentTimelimit() {
		return treatment_timelimit;
	}

	public void setTreatmentTimelimit(String treatment_timelimit) {
		this.treatment_timelimit = treatment_timelimit;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Returns the list by reference. Each Pic holds only pic_url, and the list is null when
	 * pic_list is missing.
	 */
	public List<Pic> getPicList() {
		return pic_list;
	}

	public void setPicList(List<Pic> pic_list) {
		this.pic_list = pic_list;
	}

	/**
	 * Wraps a single pic_url, so pic_list is parsed as a JSON array of objects, each with a
	 * pic_url key, not as an array of plain strings.
	 */
	public static class Pic {

		/**
		 * 图片
		 */
		private String pic_url;

		public String getPicUrl() {
			return pic_url;
		}

		public void setPicUrl(String pic_url) {
			this.pic_url = pic_url;
		}
	}
}
