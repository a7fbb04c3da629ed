/*
 * Response payload that groups current-service records into seven separate lists, one per kind.
 * Two of the element types are DTO classes defined elsewhere, and five are the static classes
 * nested below. Gson fills the fields through the type returned by getType, matching JSON keys to
 * the snake_case field names under its default naming, and each getter returns the stored list
 * unchanged. The nested classes hold only strings, so ids, dates, prices and states are kept as
 * text, and nothing here parses or checks them.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.ServiceImageTextDto;
import com.syrarel.xinzan.common.dto.VipXinzanDoctorDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 当前服务列表ResponseDto
 * 
 */
public class CurrentServiceResponseDto {

	/**
	 * 当前服务列表（卡医生）
	 */
	private List<VipXinzanDoctorDto> current_card_doctor_list;

	/**
	 * 当前服务列表
	 */
	private List<ServiceImageTextDto> current_image_text_list;

	/**
	 * 当前服务列表
	 */
	private List<CurrentPhone> current_phone_list;

	/**
	 * 当前服务列表
	 */
	private List<CurrentVideo> current_video_list;

	/**
	 * 当前服务列表
	 */
	private List<CurrentOutpatient> current_outpatient_list;

	/**
	 * List of the nested CurrentOfflineOutpatient records; like the other six lists, it stays null
	 * when the reply carries no such key.
	 */
	private List<CurrentOfflineOutpatient> current_offline_outpatient_list;

	/**
	 * List of the nested CurrentPrivateDoctor records, filled from the current_private_doctor_list
	 * key under Gson's default naming.
	 */
	private List<CurrentPrivateDoctor> current_private_doctor_list;

	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		// The anonymous TypeToken subclass keeps the generic argument
		// ResponseDto<CurrentServiceResponseDto> past erasure, so Gson can build the nested lists
		// with their element types.
		return new TypeToken<ResponseDto<CurrentServiceResponseDto>>() {
		}.getType();
	}

	/**
	 * 获取CurrentCardDoctorList
	 * 
	 * @return CurrentCardDoctorList
	 */
	public List<VipXinzanDoctorDto> getCurrentCardDoctorList() {
		// Returns the stored reference, not a copy, so changes made through it show in this
		// response.
		return current_card_doctor_list;
	}

	/**
	 * 设置CurrentCardDoctorList
	 * 
	 * @param current_card_doctor_list
	 *            CurrentCardDoctorList
	 */
	public void setCurrentCardDoctorList(List<VipXinzanDoctorDto> current_card_doctor_list) {
		// Keeps the given list as is, null included; no defensive copy is made.
		this.current_card_doctor_list = current_card_doctor_list;
	}

	/**
	 * 获取CurrentImageTextList
	 * 
	 * @return CurrentImageTextList
	 */
	public List<ServiceImageTextDto> getCurrentImageTextList() {
		// Elements are ServiceImageTextDto objects defined elsewhere; this class only passes the
		// list through.
		return current_image_text_list;
	}

	/**
	 * 设置CurrentImageTextList
	 * 
	 * @param current_image_text_list
	 *            CurrentImageTextList
	 */
	public void setCurrentImageTextList(List<ServiceImageTextDto> current_image_text_list) {
		this.current_image_text_list = current_image_text_list;
	}

	/**
	 * 获取CurrentPhoneList
	 * 
	 * @return CurrentPhoneList
	 */
	public List<CurrentPhone> getCurrentPhoneList() {
		// Returns the stored list object, or null if the reply lacked current_phone_list and no
		// setter filled it.
		return current_phone_list;
	}

	/**
	 * 设置CurrentPhoneList
	 * 
	 * @param current_phone_list
	 *            CurrentPhoneList
	 */
	public void setCurrentPhoneList(List<CurrentPhone> current_phone_list) {
		// Replaces the phone list as a whole; there is no add method, so callers build the list
		// first.
		this.current_phone_list = current_phone_list;
	}

	/**
	 *获取CurrentVideoList
	 * 
	 * @return CurrentVideoList
	 */
	public List<CurrentVideo> getCurrentVideoList() {
		// Video entries come back in their own list even though their fields match those of the
		// phone entries.
		return current_video_list;
	}

	/**
	 * 设置CurrentVideoList
	 * 
	 * @param current_video_list
	 *            CurrentVideoList
	 */
	public void setCurrentVideoList(List<CurrentVideo> current_video_list) {
		this.current_video_list = current_video_list;
	}

	/**
	 * 获取CurrentOutpatientList
	 * 
	 * @return CurrentOutpatientList
	 */
	public List<CurrentOutpatient> getCurrentOutpatientList() {
		return current_outpatient_list;
	}

	/**
	 * 设置CurrentOutpatientList
	 * 
	 * @param current_outpatient_list
	 *            CurrentOutpatientList
	 */
	public void setCurrentOutpatientList(List<CurrentOutpatient> current_outpatient_list) {
		// Gson's default reflection sets fields directly rather than calling setters, so these
		// setters serve callers that build a response by hand.
		this.current_outpatient_list = current_outpatient_list;
	}

	/**
	 * The getter and setter for the offline list have no Javadoc but behave like the others: a
	 * direct read and write of the field.
	 */
	public List<CurrentOfflineOutpatient> getCurrentOfflineOutpatientList() {
		return current_offline_outpatient_list;
	}

	public void setCurrentOfflineOutpatientList(List<CurrentOfflineOutpatient> current_offline_outpatient_list) {
		this.current_offline_outpatient_list = current_offline_outpatient_list;
	}

	/**
	 * Returns the private-doctor list reference unchanged, or null when it was absent.
	 */
	public List<CurrentPrivateDoctor> getCurrentPrivateDoctorList() {
		return current_private_doctor_list;
	}

	public void setCurrentPrivateDoctorList(List<CurrentPrivateDoctor> current_private_doctor_list) {
		this.current_private_doctor_list = current_private_doctor_list;
	}

	/**
	 * 当前服务 电话咨询
	 * 
	 *  
	 */
	public static class CurrentPhone {
		/**
		 * 咨询id
		 */
		private String buy_detail_id;

		/**
		 * 医生id
		 */
		private String doctor_id;

		/**
		 * 医生姓名
		 */
		private String name;

		/**
		 * 科室名称
		 */
		private String department_name;

		/**
		 * 下单时间
		 */
		private String order_date;

		/**
		 * 服务状态名称
		 */
		private String state_value;

		/**
		 * 获取BuyDetailId
		 * 
		 * @return BuyDetailId
		 */
		public String getBuyDetailId() {
			// Phone entries are identified by buy_detail_id; CurrentVideo uses the same key, while
			// outpatient entries use buy_id instead.
			return buy_detail_id;
		}

		/**
		 * 设置BuyDetailId
		 * 
		 * @param buy_detail_id
		 *            BuyDetailId
		 */
		public void setBuyDetailId(String buy_detail_id) {
			// Stores the value unchecked, so an empty or null id is accepted.
			this.buy_detail_id = buy_detail_id;
		}

		/**
		 * 获取DoctorId
		 * 
		 * @return DoctorId
		 */
		public String getDoctorId() {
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
		 * 获取OrderDate
		 * 
		 * @return OrderDate
		 */
		public String getOrderDate() {
			// The order date is kept as the raw string from the reply; no date format is enforced
			// here.
			return order_date;
		}

		/**
		 * 设置OrderDate
		 * 
		 * @param order_date
		 *            OrderDate
		 */
		public void setOrderDate(String order_date) {
			this.order_date = order_date;
		}

		/**
		 * 获取StateValue
		 * 
		 * @return StateValue
		 */
		public String getStateValue() {
			// state_value is text as received, not a code this class interprets.
			return state_value;
		}

		/**
		 * 设置StateValue
		 * 
		 * @param state_value
		 *            StateValue
		 */
		public void setStateValue(String state_value) {
			this.state_value = state_value;
		}
	}

	/**
	 * 当前服务列表 视频咨询
	 * 
	 *
	 */
	public static class CurrentVideo {
		/**
		 *咨询id
		 */
		private String buy_detail_id;

		/**
		 * 医生id
		 */
		private String doctor_id;

		/**
		 * 医生姓名
		 */
		private String name;

		/**
		 * 科室名称
		 */
		private String department_name;

		/**
		 * 下单时间
		 */
		private String order_date;

		/**
		 *服务状态名称
		 */
		private String state_value;

		/**
		 *获取buyDetailId
		 * 
		 * @return buyDetailId
		 */
		public String getBuyDetailId() {
			// CurrentVideo declares the same six fields and accessors as CurrentPhone yet is a
			// separate type, so a change to one must be repeated in the other if both are to stay
			// in step.
			return buy_detail_id;
		}

		/**
		 *设置buyDetailId
		 * 
		 * @param buy_detail_id
		 *            buyDetailId
		 */
		public void setBuyDetailId(String buy_detail_id) {
			this.buy_detail_id = buy_detail_id;
		}

		/**
		 *获取DoctorId
		 * 
		 * @return DoctorId
		 */
		public String getDoctorId() {
			// The video entry's doctor id is text, like every id in these nested classes.
			return doctor_id;
		}

		/**
		 *设置DoctorId
		 * 
		 * @param doctor_id
		 *            DoctorId
		 */
		public void setDoctorId(String doctor_id) {
			this.doctor_id = doctor_id;
		}

		/**
		 *获取Name
		 * 
		 * @return Name
		 */
		public String getName() {
			return name;
		}

		/**
		 *设置Name
		 * 
		 * @param name
		 *            Name
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 *获取DepartmentName
		 * 
		 * @return DepartmentName
		 */
		public String getDepartmentName() {
			return department_name;
		}

		/**
		 *设置DepartmentName
		 * 
		 * @param department_name
		 *            DepartmentName
		 */
		public void setDepartmentName(String department_name) {
			this.department_name = department_name;
		}

		/**
		 *获取OrderDate
		 * 
		 * @return OrderDate
		 */
		public String getOrderDate() {
			return order_date;
		}

		/**
		 *设置OrderDate
		 * 
		 * @param order_date
		 *            OrderDate
		 */
		public void setOrderDate(String order_date) {
			this.order_date = order_date;
		}

		/**
		 *获取StateValue
		 * 
		 * @return stateValue
		 */
		public String getStateValue() {
			return state_value;
		}

		/**
		 *设置stateValue
		 * 
		 * @param state_value
		 *            stateValue
		 */
		public void setStateValue(String state_value) {
			this.state_value = state_value;
		}
	}

	/**
	 * 当前服务列表
	 */
	public static class CurrentOutpatient {
		/**
		 *buyId
		 */
		private String buy_id;

		/**
		 * 医生id
		 */
		private String doctor_id;

		/**
		 * 医生姓名
		 */
		private String name;

		/**
		 * 科室名称
		 */
		private String department_name;

		/**
		 * 出诊日期
		 */
		private String order_date;

		/**
		 *出诊地址
		 */
		private String order_address;

		/**
		 * 服务状态名称
		 */
		private String state_value;

		/**
		 *获取BuyId
		 * 
		 * @return BuyId
		 */
		public String getBuyId() {
			// These entries are keyed by buy_id, so code that handles phone and video entries
			// through getBuyDetailId cannot be reused on them without change.
			return buy_id;
		}

		/**
		 * 设置BuyId
		 * 
		 * @param buy_id
		 *            buyId
		 */
		public void setBuyId(String buy_id) {
			this.buy_id = buy_id;
		}

		/**
		 *获取DoctorId
		 * 
		 * @return DoctorId
		 */
		public String getDoctorId() {
			return doctor_id;
		}

		/**
		 *设置DoctorId
		 * 
		 * @param doctor_id
		 *            DoctorId
		 */
		public void setDoctorId(String doctor_id) {
			this.doctor_id = doctor_id;
		}

		/**
		 *获取Name
		 * 
		 * @return Name
		 */
		public String getName() {
			return name;
		}

		/**
		 *设置Name
		 * 
		 * @param name
		 *            Name
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 *获取DepartmentName
		 * 
		 * @return DepartmentName
		 */
		public String getDepartmentName() {
			return department_name;
		}

		/**
		 *设置DepartmentName
		 * 
		 * @param department_name
		 *            DepartmentName
		 */
		public void setDepartmentName(String department_name) {
			this.department_name = department_name;
		}

		/**
		 *获取OrderDate
		 * 
		 * @return OrderDate
		 */
		public String getOrderDate() {
			return order_date;
		}

		/**
		 * 设置OrderDate
		 * 
		 * @param order_date
		 *            OrderDate
		 */
		public void setOrderDate(String order_date) {
			this.order_date = order_date;
		}

		/**
		 *获取Orderaddress
		 * 
		 * @return Orderaddress
		 */
		public String getOrderAddress() {
			// Among the nested types, only this class and CurrentOfflineOutpatient carry
			// order_address.
			return order_address;
		}

		/**
		 *设置Orderaddress
		 * 
		 * @param order_address
		 *            Orderaddress
		 */
		public void setOrderAddress(String order_address) {
			this.order_address = order_address;
		}

		/**
		 *获取StateValue
		 * 
		 * @return stateValue
		 */
		public String getStateValue() {
			return state_value;
		}

		/**
		 *设置stateValue
		 * 
		 * @param state_value
		 *            stateValue
		 */
		public void setStateValue(String state_value) {
			this.state_value = state_value;
		}
	}

	/**
	 *当前服务列表（线下门诊）
	 * 
	 */
	public static class CurrentOfflineOutpatient {
		/**
		 * Identified by treatment_id rather than any buy id, which sets these entries apart from
		 * the other nested kinds.
		 */
		private String treatment_id;

		/**
		 * The price is held as a String, so any arithmetic needs an explicit parse by the caller,
		 * which must cope with null or non-numeric text.
		 */
		private String price;

		/**
		 * Filled from doctor_name; the other nested classes have a plain name field instead, so
		 * their JSON keys differ.
		 */
		private String doctor_name;

		/**
		 * see_docid_name and see_department_name are separate keys alongside doctor_name and
		 * department_name, and each of the four is stored independently.
		 */
		private String see_docid_name;

		private String department_name;

		private String see_department_name;

		private String order_address;

		private String order_date;

		private String state_value;

		/**
		 * Accessors in this class have no Javadoc; each one reads or writes exactly its matching
		 * field.
		 */
		public String getTreatmentId() {
			return treatment_id;
		}

		public void setTreatmentId(String treatment_id) {
			this.treatment_id = treatment_id;
		}

		/**
		 * Returns the price text exactly as parsed, or null when the key was missing.
		 */
		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getDoctorName() {
			return doctor_name;
		}

		public void setDoctorName(String doctor_name) {
			this.doctor_name = doctor_name;
		}

		public String getSeeDocidName() {
			return see_docid_name;
		}

		public void setSeeDocidName(String see_docid_name) {
			this.see_docid_name = see_docid_name;
		}

		public String getDepartmentName() {
			return department_name;
		}

		public void setDepartmentName(String department_name) {
			this.department_name = department_name;
		}

		public String getSeeDepartmentName() {
			return see_department_name;
		}

		public void setSeeDepartmentName(String see_department_name) {
			this.see_department_name = see_department_name;
		}

		public String getOrderAddress() {
			return order_address;
		}

		public void setOrderAddress(String order_address) {
			this.order_address = order_address;
		}

		/**
		 * order_date and state_value here mirror the fields of CurrentOutpatient, so both classes
		 * expose the same getter names for them.
		 */
		public String getOrderDate() {
			return order_date;
		}

		public void setOrderDate(String order_date) {
			this.order_date = order_date;
		}

		public String getStateValue() {
			return state_value;
		}

		public void setStateValue(String state_value) {
			this.state_value = state_value;
		}
	}

	/**
	 *当前服务列表（专属医生）
	 * 
	 */
	public static class CurrentPrivateDoctor {
		/**
		 * Uses buy_id like CurrentOutpatient and, unlike the other nested classes, has no
		 * order_date or state_value.
		 */
		private String buy_id;

		private String doctor_id;

		private String name;

		private String head_pic;

		private String department_name;

		private String doctor_title;

		private String hospital_name;

		/**
		 * remainder_day is kept as a String, so any numeric use needs a parse by the caller, who
		 * must handle null or non-numeric text.
		 */
		private String remainder_day;

		public String getBuyId() {
			return buy_id;
		}

		public void setBuyId(String buy_id) {
			this.buy_id = buy_id;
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

		/**
		 * head_pic is a string kept as received; this class does not load or check it.
		 */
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

		/**
		 * hospital_name and doctor_title appear only on this class among the nested classes here.
		 */
		public String getHospitalName() {
			return hospital_name;
		}

		public void setHospitalName(String hospital_name) {
			this.hospital_name = hospital_name;
		}

		/**
		 * Returns the raw string from the reply without trimming or validation.
		 */
		public String getRemainderDay() {
			return remainder_day;
		}

		public void setRemainderDay(String remainder_day) {
			this.remainder_day = remainder_day;
		}
	}

}
