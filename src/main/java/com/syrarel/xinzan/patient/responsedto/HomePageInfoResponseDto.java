/*
 * Holds the home screen data: a list of advertisements, each an image path with a link, and a list
 * of doctor summaries. Gson fills the lists from the advertisement_list and doctor_list keys,
 * matching field names to keys. getType supplies the generic ResponseDto type for that parse. The
 * list getters return the stored lists, not copies, and a missing key leaves a list null.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 *   首页信息
 */
public class HomePageInfoResponseDto {
	/*
	 * 广告列表
	 */
	private List<Advertisement> advertisement_list;
	
	/*
	 * 医生列表
	 */
	private List<Doctor> doctor_list;

	/**
	 * The anonymous subclass keeps ResponseDto<HomePageInfoResponseDto> at runtime, so the parsed
	 * lists hold Advertisement and Doctor objects and not raw maps.
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<HomePageInfoResponseDto>>() {}.getType();
	}

	/**
	 * Returns the same list object that was parsed or set; a caller that changes it changes this
	 * object's data.
	 */
	public List<Advertisement> getAdvertisementList() {
		return advertisement_list;
	}

	public void setAdvertisementList(List<Advertisement> advertisement_list) {
		this.advertisement_list = advertisement_list;
	}

	public List<Doctor> getDoctorList() {
		return doctor_list;
	}

	public void setDoctorList(List<Doctor> doctor_list) {
		this.doctor_list = doctor_list;
	}

	
	/**
	 * Static nested class that Gson creates for each advertisement element; both values are kept
	 * as the Strings received.
	 */
	public static class Advertisement{
		/*
		 * 广告图片路径
		 */
		private String ad_image_path;
		
		/*
		 * 链接到具体详情页面
		 */
		private String  ad_link;

		public String getAdImagePath() {
			return ad_image_path;
		}

		public void setAdImagePath(String ad_image_path) {
			this.ad_image_path = ad_image_path;
		}

		public String getAdLink() {
			return ad_link;
		}

		public void setAdLink(String ad_link) {
			this.ad_link = ad_link;
		}
		
		
	}
	
	
	/**
	 * Gson creates one Doctor for each doctor_list element and fills each field from the key of
	 * the same name; no field is required.
	 */
	public static class Doctor{
		/*
		 * 医生ID
		 */
		private String doctor_id;
		
		/*
		 * 医生名
		 */
		private String name;
		
		/*
		 * 医生头像
		 */
		private String head_pic ;
		
		/*
		 * 科室
		 */
		private String department_name ;
	    
		/*
		 * 医生职称
		 */
		private String doctor_title ;
		
		/*
		 * 所属医院
		 */
		private String hospital_name;
		
		/*
		 * 擅长
		 */
		private String specialty ;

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

		public String getDepartmentName() {
			return department_name;
		}

		public void setDepartmentName(String department_name) {
			this.department_name = department_name;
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
		
	}
	
}
