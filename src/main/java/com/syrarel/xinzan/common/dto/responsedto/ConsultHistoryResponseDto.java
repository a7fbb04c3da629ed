package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 咨询历史ResponseDto
 * 
 * 
 */
public class ConsultHistoryResponseDto {

	/**
	 * 咨询历史列表
	 */
	private List<Consult> consult_list;

	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		// The nested Consult type is static, so Gson can create its items without an enclosing
		// instance.
		return new TypeToken<ResponseDto<ConsultHistoryResponseDto>>() {
		}.getType();
	}

	/**
	 * 获取ConsultList
	 * 
	 * @return ConsultList
	 */
	public List<Consult> getConsultList() {
		// This is null when the response has no consult_list, and an empty list when the array is
		// empty.
		return consult_list;
	}

	/**
	 * 设置consultList
	 * 
	 * @param consult_list
	 *            consultList
	 */
	public void setConsultList(List<Consult> consult_list) {
		this.consult_list = consult_list;
	}

	/**
	 * 咨询历史
	 * 
	 * 
	 */
	public static class Consult {
		/**
		 *购买id
		 */
		private String buy_detail_id;

		/**
		 *主治医生id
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
		 * 获取BuyDetailId
		 * 
		 * @return BuyDetailId
		 */
		public String getBuyDetailId() {
			return buy_detail_id;
		}

		/**
		 * 设置BuyDetailId
		 * 
		 * @param buy_id
		 *            BuyDetailId
		 */
		public void setBuyDetailId(String buy_id) {
			// The parameter is named buy_id, but it sets buy_detail_id, the key each item is
			// parsed from.
			this.buy_detail_id = buy_id;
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
			// order_date is kept as received text. No date format is parsed or checked here.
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
			// state_value is a display name as received and is not compared to any fixed set here.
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

}
