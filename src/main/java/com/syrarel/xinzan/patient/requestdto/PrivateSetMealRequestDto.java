/*
 * Holds a package purchase: the dues_id being bought, payment and balance choices and a client
 * time value, plus the session token, flattened by toMap into string parameters.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买套餐
 */
public class PrivateSetMealRequestDto implements RequestDto {

	private String token;

	private String balance_method;

	private String dues_id;

	private String payment_method;

	/**
	 * Passed through as text, with no format applied here.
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

	public String getDuesId() {
		return dues_id;
	}

	public void setDuesId(String duesId) {
		this.dues_id = duesId;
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
	 * Builds a new map per call, and each of the five fields goes in only when it is not null.
	 * With token and dues_id set but no payment fields, the map has two entries and no
	 * payment_method key at all.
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

		if (this.getDuesId() != null) {
			map.put("dues_id", this.getDuesId());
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
