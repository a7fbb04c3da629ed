/*
 * Builds the parameters for deleting one self-management entry: toMap adds "token" and
 * "self_manage_id" to a fresh HashMap, each one only when it is not null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除自管理数据
 */
public class DeleteSelfManageRequestDto implements RequestDto {

	private String token;

	private String self_manage_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSelfManageId() {
		return self_manage_id;
	}

	public void setSelfManageId(String selfManageId) {
		this.self_manage_id = selfManageId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		// The entry ID is not checked here: null leaves it out, while an empty string is still
		// sent under "self_manage_id".
		if (this.getSelfManageId() != null) {
			map.put("self_manage_id", this.getSelfManageId());
		}

		return map;
	}
}
