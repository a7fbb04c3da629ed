/*
 * Builds the parameters for recording a scan follow: toMap adds "token" and "atted_id" to a fresh
 * HashMap and skips either one that is null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录扫描关注信息
 */
public class AddScanAttentionRequestDto implements RequestDto {

	private String token;

	private String atted_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAttedId() {
		return atted_id;
	}

	public void setAttedId(String attedId) {
		this.atted_id = attedId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		// The ID is sent exactly as set; with both fields null the returned map is empty rather
		// than null.
		if (this.getAttedId() != null) {
			map.put("atted_id", this.getAttedId());
		}

		return map;
	}
}
