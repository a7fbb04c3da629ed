/*
 * Holds the clinic booking form as strings: doctor, date, contact phone, remarks, payment and
 * balance choices, a file URL to delete and a client time value. toMap is the one place these
 * values are turned into request parameters, each under its snake_case key.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买门诊预约服务
 * <p>
 * buy_id is set only when an existing booking is changed. The disease pictures are sent as files
 * next to these fields.
 */
public class OutpatientServiceRequestDto implements RequestDto {

	private String token;

	private String balance_method;

	private String buy_id;

	private String delete_file_url;

	private String doctor_id;

	private String order_date;

	private String payment_method;

	private String phone;

	private String remarks;

	/**
	 * Kept as text; this class neither formats nor checks it, so callers supply the exact string
	 * to send.
	 */
	private String system_time;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBalanceMethod() {
		return balance_method;
	}

	public void setBalanceMethod(String balanceMethod) {
		this.balance_method = balanceMethod;
	}

	public String getBuyId() {
		return buy_id;
	}

	public void setBuyId(String buyId) {
		this.buy_id = buyId;
	}

	public String getDeleteFileUrl() {
		return delete_file_url;
	}

	public void setDeleteFileUrl(String deleteFileUrl) {
		this.delete_file_url = deleteFileUrl;
	}

	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctorId) {
		this.doctor_id = doctorId;
	}

	public String getOrderDate() {
		return order_date;
	}

	public void setOrderDate(String orderDate) {
		this.order_date = orderDate;
	}

	public String getPaymentMethod() {
		return payment_method;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.payment_method = paymentMethod;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSystemTime() {
		return system_time;
	}

	public void setSystemTime(String systemTime) {
		this.system_time = systemTime;
	}

	/**
	 * Builds a new map per call and copies each of the ten fields only when it is not null. For
	 * example, a first booking with token, doctor_id, order_date, phone and payment_method set
	 * gives five entries and no buy_id key.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getBalanceMethod() != null) {
			map.put("balance_method", this.getBalanceMethod());
		}

		// When buy_id is null, no buy_id key is sent at all, not even an empty one.
		if (this.getBuyId() != null) {
			map.put("buy_id", this.getBuyId());
		}

		// delete_file_url is a single string, and the map has no entries for the picture files
		// themselves.
		if (this.getDeleteFileUrl() != null) {
			map.put("delete_file_url", this.getDeleteFileUrl());
		}

		if (this.getDoctorId() != null) {
			map.put("doctor_id", this.getDoctorId());
		}

		if (this.getOrderDate() != null) {
			map.put("order_date", this.getOrderDate());
		}

		if (this.getPaymentMethod() != null) {
			map.put("payment_method", this.getPaymentMethod());
		}

		if (this.getPhone() != null) {
			map.put("phone", this.getPhone());
		}

		if (this.getRemarks() != null) {
			map.put("remarks", this.getRemarks());
		}

		if (this.getSystemTime() != null) {
			map.put("system_time", this.getSystemTime());
		}

		return map;
	}
}
