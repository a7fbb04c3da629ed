/*
 * Builds the parameters for deleting a health archive: toMap adds "token" and "archive_id" to a
 * new HashMap and leaves out whichever is null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除健康档案
 * <p>
 * The answer carries the remaining archives (ArchiveListResponseDto).
 */
public class DeleteArchiveRequestDto implements RequestDto {

	private String token;

	private String archive_id;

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

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		// A null archive ID leaves only the token in the map, so the request then names no archive
		// to delete.
		if (this.getArchiveId() != null) {
			map.put("archive_id", this.getArchiveId());
		}

		return map;
	}
}
