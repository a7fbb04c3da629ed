/*
 * Wraps a token for validation: toMap returns a fresh HashMap that holds "token" when it is set,
 * or an empty map when the token is null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证令牌
 */
public class CheckTokenRequestDto implements RequestDto {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		return map;
	}
}
