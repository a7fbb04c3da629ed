/*
 * Collects the fields of a new health archive and turns them into request parameters; toMap puts
 * token, birthday, name and sex into a fresh HashMap, each one only when it is not null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加健康档案
 */
public class AddArchiveRequestDto implements RequestDto {

	private String token;

	private String birthday;

	private String name;

	private String sex;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		// Birthday and sex are plain strings with no format check here; they reach the map exactly
		// as they were set.
		if (this.getBirthday() != null) {
			map.put("birthday", this.getBirthday());
		}

		if (this.getName() != null) {
			map.put("name", this.getName());
		}

		if (this.getSex() != null) {
			map.put("sex", this.getSex());
		}

		return map;
	}
}
