/*
 * Holds four optional request values, phone, device_token, code_type and old_phone, and toMap
 * turns the ones that are not null into a parameter map.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class SendSecurityCodeRequestDto implements RequestDto {

	/**
	 * phone
	 */
	private String phone;

	/**
	 * 设备token
	 */
	private String device_token;

	/*
	 * 验证类型
	 */
	private String code_type;

	/*
	 * 旧电话号码
	 */
	private String old_phone;

	/**
	 * getPhone
	 * 
	 * @return:phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * setPhone
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * getDeviceToken
	 * 
	 * @return:device_token
	 */
	public String getDeviceToken() {
		return device_token;
	}

	/**
	 * setDeviceToken
	 */
	public void setDeviceToken(String device_token) {
		this.device_token = device_token;
	}

	/**
	 * getCodeType
	 * 
	 * @return:code_type
	 */
	public String getCodeType() {
		return code_type;
	}

	/**
	 * setCodeType
	 */
	public void setCodeType(String code_type) {
		this.code_type = code_type;
	}

	/**
	 * getOldPhone
	 * 
	 * @return:old_phone
	 */
	public String getOldPhone() {
		return old_phone;
	}

	/**
	 * setOldPhone
	 */
	public void setOldPhone(String old_phone) {
		this.old_phone = old_phone;
	}

	@Override
	public Map<String, String> toMap() {
		// Unlike the identity-keyed maps in the sibling request objects, this is a plain HashMap
		// with literal keys, so callers can look entries up with get("phone") and the like, and
		// each key appears at most once.
		Map<String, String> postParams = new HashMap<String, String>();
		if (null != getPhone()) {
			postParams.put("phone", getPhone());
		}
		if (null != getDeviceToken()) {
			postParams.put("device_token", getDeviceToken());
		}
		if (null != getCodeType()) {
			postParams.put("code_type", getCodeType());
		}
		if (null != getOldPhone()) {
			postParams.put("old_phone", getOldPhone());
		}

		// The map is empty when none of the four fields was set; an empty string is kept because
		// only null is checked.
		return postParams;
	}

}
