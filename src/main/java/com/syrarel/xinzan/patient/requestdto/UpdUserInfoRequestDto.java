/*
 * Updates the user's nickname under the session token, flattened into a string parameter map.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户信息
 */
public class UpdUserInfoRequestDto implements RequestDto {

	private String token;

	private String nickname;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * A null nickname is left out entirely, so the map then holds only "token"; an empty string is
	 * still sent.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getNickname() != null) {
			map.put("nickname", this.getNickname());
		}

		return map;
	}
}
