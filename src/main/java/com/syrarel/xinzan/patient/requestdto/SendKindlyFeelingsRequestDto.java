/*
 * Holds eight optional strings (token, doctor and question ids, price, remarks, payment and
 * balance methods, system time), and toMap copies each non-null one into an identity-keyed map.
 * Setters fill the fields in any order, and toMap reads them only at call time. A field changed
 * after the call therefore does not affect a map already returned.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class SendKindlyFeelingsRequestDto implements RequestDto {

	private String token;
	private String doctor_id;
	private String question_id;
	/**
	 * Price is held as text and is never parsed or range-checked here, so a value such as "12.50"
	 * goes into the map exactly as set.
	 */
	private String price;
	private String remarks;
	private String payment_method;
	private String balance_method;
	private String system_time;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctorId) {
		this.doctor_id = doctorId;
	}

	public String getQuestionId() {
		return question_id;
	}

	public void setQuestionId(String questionId) {
		this.question_id = questionId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getPaymentMethod() {
		return payment_method;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.payment_method = paymentMethod;
	}

	public String getBalanceMethod() {
		return balance_method;
	}

	public void setBalanceMethod(String balanceMethod) {
		this.balance_method = balanceMethod;
	}

	public String getSystemTime() {
		return system_time;
	}

	public void setSystemTime(String systemTime) {
		this.system_time = systemTime;
	}

	@Override
	public Map<String, String> toMap() {

		// identity map: every key is a distinct String instance
		Map<String, String> map = new IdentityHashMap<String, String>();

		// Each put uses a fresh String key, and IdentityHashMap compares keys by reference, so
		// map.get("token") returns null even when the entry exists; consumers have to iterate the
		// entries.
		if (this.getToken() != null) {
			map.put(new String("token"), this.getToken());
		}

		if (this.getDoctorId() != null) {
			map.put(new String("doctor_id"), this.getDoctorId());
		}

		if (this.getQuestionId() != null) {
			map.put(new String("question_id"), this.getQuestionId());
		}

		if (this.getPrice() != null) {
			map.put(new String("price"), this.getPrice());
		}

		if (this.getRemarks() != null) {
			map.put(new String("remarks"), this.getRemarks());
		}

		if (this.getPaymentMethod() != null) {
			map.put(new String("payment_method"), this.getPaymentMethod());
		}

		if (this.getBalanceMethod() != null) {
			map.put(new String("balance_method"), this.getBalanceMethod());
		}

		if (this.getSystemTime() != null) {
			map.put(new String("system_time"), this.getSystemTime());
		}

		// The map is empty when every field is null, and has at most eight entries otherwise.
		return map;
	}
}
