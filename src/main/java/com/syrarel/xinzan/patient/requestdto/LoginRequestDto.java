/*
 * Collects the login form plus the device's token and type, and turns them into the string
 * parameter map sent with the login request.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆
 */
public class LoginRequestDto implements RequestDto {

	/**
	 * Field names are the wire keys that toMap writes, while the getters and setters use camelCase
	 * names instead.
	 */
	private String device_token;

	private String device_type;

	private String login_id;

	private String password;

	public String getDeviceToken() {
		return device_token;
	}

	public void setDeviceToken(String deviceToken) {
		this.device_token = deviceToken;
	}

	public String getDeviceType() {
		return device_type;
	}

	public void setDeviceType(String deviceType) {
		this.device_type = deviceType;
	}

	public String getLoginId() {
		return login_id;
	}

	public void setLoginId(String loginId) {
		this.login_id = loginId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns a new map on each call that holds only the non-null fields, so an unset device token
	 * is left out rather than sent empty.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getDeviceToken() != null) {
			map.put("device_token", this.getDeviceToken());
		}

		if (this.getDeviceType() != null) {
			map.put("device_type", this.getDeviceType());
		}

		if (this.getLoginId() != null) {
			map.put("login_id", this.getLoginId());
		}

		if (this.getPassword() != null) {
			map.put("password", this.getPassword());
		}

		return map;
	}
}
