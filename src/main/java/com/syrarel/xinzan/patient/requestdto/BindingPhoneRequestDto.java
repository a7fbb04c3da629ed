/*
 * Gathers the token, phone number and security code for the binding request; toMap flattens them
 * into a new HashMap and skips any that is null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定超级医生呼叫系统
 */
public class BindingPhoneRequestDto implements RequestDto {

	private String token;

	private String phone;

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

	public void setSecurityCode(String securityCode) {
		this.security_code = securityCode;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		// Phone and code are sent exactly as set, with no format or length check, so a phone
		// string with spaces or a prefix reaches the map unchanged.
		if (this.getPhone() != null) {
			map.put("phone", this.getPhone());
		}

		if (this.getSecurityCode() != null) {
			map.put("security_code", this.getSecurityCode());
		}

		return map;
	}
}
