/*
 * Holds four optional strings (phone, upd_password, confirm_password and security_code), and toMap
 * copies each non-null one into a HashMap under its snake_case name.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdRequestDto implements RequestDto {

	private String phone;

	private String upd_password;

	private String confirm_password;

	private String security_code;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUpdPassword() {
		return upd_password;
	}

	public void setUpdPassword(String updPassword) {
		this.upd_password = updPassword;
	}

	public String getConfirmPassword() {
		return confirm_password;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirm_password = confirmPassword;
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
		if (this.getPhone() != null) {
			map.put("phone", this.getPhone());
		}
		if (this.getUpdPassword() != null) {
			map.put("upd_password", this.getUpdPassword());
		}
		// The two password values are copied independently, with no comparison between them, so
		// any mismatch passes through toMap unchanged.
		if (this.getConfirmPassword() != null) {
			map.put("confirm_password", this.getConfirmPassword());
		}
		if (this.getSecurityCode() != null) {
			map.put("security_code", this.getSecurityCode());
		}

		// Returns an empty map when no field is set, and holds four entries when all four are set.
		return map;
	}

}
