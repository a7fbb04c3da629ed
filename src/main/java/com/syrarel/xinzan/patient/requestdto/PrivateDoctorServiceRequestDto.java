/*
 * Holds a personal doctor purchase as strings: doctor_id, cs_id, payment and balance choices and a
 * client time value, with the session token. toMap turns these into request parameters.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买专属医生服务
 */
public class PrivateDoctorServiceRequestDto implements RequestDto {

	private String token;

	private String balance_method;

	private String cs_id;

	private String doctor_id;

	private String payment_method;

	/**
	 * Sent exactly as set; this class does no formatting or checking of the time text.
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

	public String getCsId() {
		return cs_id;
	}

	public void setCsId(String csId) {
		this.cs_id = csId;
	}

	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctorId) {
		this.doctor_id = doctorId;
	}

	public String getPaymentMethod() {
		return payment_method;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.payment_method = paymentMethod;
	}

	public String getSystemTime() {
		return system_time;
	}

	public void setSystemTime(String systemTime) {
		this.system_time = systemTime;
	}

	/**
	 * Builds a fresh map each call, adding each of the six fields only when it is not null. For
	 * example, with token, doctor_id and payment_method set and the rest null, the map has three
	 * entries; an empty string counts as set and is sent.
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

		if (this.getCsId() != null) {
			map.put("cs_id", this.getCsId());
		}

		if (this.getDoctorId() != null) {
			map.put("doctor_id", this.getDoctorId());
		}

		if (this.getPaymentMethod() != null) {
			map.put("payment_method", this.getPaymentMethod());
		}

		if (this.getSystemTime() != null) {
			map.put("system_time", this.getSystemTime());
		}

		return map;
	}
}
