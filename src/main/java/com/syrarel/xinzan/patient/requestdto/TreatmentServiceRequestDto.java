/*
 * Holds six optional strings for a treatment service call (token, treatment id, payment and
 * balance methods, control name and system time), and toMap copies each non-null one into a
 * HashMap. Each field is set on its own through a setter and is read only when toMap runs.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class TreatmentServiceRequestDto implements RequestDto {

	private String token;
	private String treatment_id;
	private String payment_method;
	private String balance_method;
	private String control_name;
	private String system_time;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTreatmentId() {
		return treatment_id;
	}

	public void setTreatmentId(String treatmentId) {
		this.treatment_id = treatmentId;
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

	public String getControlName() {
		return control_name;
	}

	public void setControlName(String controlName) {
		this.control_name = controlName;
	}

	public String getSystemTime() {
		return system_time;
	}

	public void setSystemTime(String systemTime) {
		this.system_time = systemTime;
	}

	@Override
	public Map<String, String> toMap() {

		// A plain HashMap compares keys by equals, so lookups with literal names such as "token"
		// work on this result.
		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getTreatmentId() != null) {
			map.put("treatment_id", this.getTreatmentId());
		}

		if (this.getPaymentMethod() != null) {
			map.put("payment_method", this.getPaymentMethod());
		}

		if (this.getBalanceMethod() != null) {
			map.put("balance_method", this.getBalanceMethod());
		}

		if (this.getControlName() != null) {
			map.put("control_name", this.getControlName());
		}

		// This key is built with new String, but the HashMap treats it as equal to the literal
		// "system_time", so it behaves like the other keys.
		if (this.getSystemTime() != null) {
			map.put(new String("system_time"), this.getSystemTime());
		}

		return map;
	}
}
