/*
 * Collects the sign-up form (phone, security code and the password typed twice) and flattens it
 * into a parameter map; no session token is included.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterRequestDto implements RequestDto {

	private String confirm_password;

	private String password;

	private String phone;

	private String security_code;

	public String getConfirmPassword() {
		return confirm_password;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirm_password = confirmPassword;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSecurityCode() {
		return security_code;
	}

	public void setSecurityCode(String securityCode) {
		this.security_code = securityCode;
	}

	/**
	 * Copies both password fields as given without comparing them, and skips any that are null, so
	 * an unset confirm_password simply has no key. With all four set, the map has four entries.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getConfirmPassword() != null) {
			map.put("confirm_password", this.getConfirmPassword());
		}

		if (this.getPassword() != null) {
			map.put("password", this.getPassword());
		}

		if (this.getPhone() != null) {
			map.put("phone", this.getPhone());
		}

		if (this.getSecurityCode() != null) {
			map.put("security_code", this.getSecurityCode());
		}

		return map;
	}
}
