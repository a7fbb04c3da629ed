/*
 * Requests self-managed data for one archive_id and an item_type under the session token, as a
 * string parameter map.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取自管理数据列表
 */
public class SelfManageListRequestDto implements RequestDto {

	private String token;

	private String archive_id;

	private String item_type;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getArchiveId() {
		return archive_id;
	}

	public void setArchiveId(String archiveId) {
		this.archive_id = archiveId;
	}

	public String getItemType() {
		return item_type;
	}

	public void setItemType(String itemType) {
		this.item_type = itemType;
	}

	/**
	 * Builds a new map per call with each non-null field under its snake_case key. For example,
	 * token and archive_id set with item_type null give two entries and no item_type key.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getArchiveId() != null) {
			map.put("archive_id", this.getArchiveId());
		}

		if (this.getItemType() != null) {
			map.put("item_type", this.getItemType());
		}

		return map;
	}
}
