/*
 * Builds the request to change the account phone number. It carries the session token, the new
 * phone number and the verification code, and exposes them as a RequestDto parameter map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号RequestDto
 */
public class ChangePhoneRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 电话号码
	 */
	private String phone;

	/**
	 * 验证码
	 */
	private String security_code;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	/**
	 * The code is sent as entered. This class does not check its length or whether it is numeric.
	 */
	public void setSecurityCode(String securityCode) {
		this.security_code = securityCode;
	}

	@Override
	public Map<String, String> toMap() {
		// Null fields are skipped. For example, a request with a phone number but no code produces
		// a map with only the token and phone keys.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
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
