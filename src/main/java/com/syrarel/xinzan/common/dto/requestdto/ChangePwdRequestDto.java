/*
 * Builds the change-password request. It carries the session token, the current password, the new
 * password and its confirmation, and maps them to the snake_case parameter names of the RequestDto
 * interface.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码RequestDto
 */
public class ChangePwdRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 当前密码
	 */
	private String current_password;

	/**
	 * 新密码
	 */
	private String upd_password;

	/**
	 * 确认密码
	 */
	private String confirm_password;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCurrentPassword() {
		return current_password;
	}

	public void setCurrentPassword(String currentPassword) {
		this.current_password = currentPassword;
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

	/**
	 * The confirmation is passed through as given. This class does not compare it with the new
	 * password.
	 */
	public void setConfirmPassword(String confirmPassword) {
		this.confirm_password = confirmPassword;
	}

	@Override
	public Map<String, String> toMap() {
		// Each of the four values is added only when it is non-null. A missing confirmation leaves
		// confirm_password out of the map entirely, rather than sending it blank.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getCurrentPassword() != null) {
			map.put("current_password", this.getCurrentPassword());
		}
		if (this.getUpdPassword() != null) {
			map.put("upd_password", this.getUpdPassword());
		}
		if (this.getConfirmPassword() != null) {
			map.put("confirm_password", this.getConfirmPassword());
		}
		return map;
	}
}
