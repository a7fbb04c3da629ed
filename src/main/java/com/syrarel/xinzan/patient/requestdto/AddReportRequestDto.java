/*
 * Gathers the fields of a test record request and flattens them into a parameter map. Every field
 * is an optional String: toMap creates a new HashMap and adds each field under its snake_case key
 * only when it is not null, so callers choose which parameters the request carries by which
 * setters they call.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加检验记录
 */
public class AddReportRequestDto implements RequestDto {

	private String token;

	private String archive_id;

	private String condition_outline;

	private String condition_state;

	private String delete_file_url;

	private String report_id;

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

	public String getConditionOutline() {
		return condition_outline;
	}

	public void setConditionOutline(String conditionOutline) {
		this.condition_outline = conditionOutline;
	}

	public String getConditionState() {
		return condition_state;
	}

	public void setConditionState(String conditionState) {
		this.condition_state = conditionState;
	}

	public String getDeleteFileUrl() {
		return delete_file_url;
	}

	public void setDeleteFileUrl(String deleteFileUrl) {
		this.delete_file_url = deleteFileUrl;
	}

	public String getReportId() {
		return report_id;
	}

	public void setReportId(String reportId) {
		this.report_id = reportId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getArchiveId() != null) {
			map.put("archive_id", this.getArchiveId());
		}

		if (this.getConditionOutline() != null) {
			map.put("condition_outline", this.getConditionOutline());
		}

		if (this.getConditionState() != null) {
			map.put("condition_state", this.getConditionState());
		}

		// An empty string is not null, so setDeleteFileUrl("") still puts the key in the map with
		// an empty value; only null leaves it out.
		if (this.getDeleteFileUrl() != null) {
			map.put("delete_file_url", this.getDeleteFileUrl());
		}

		// report_id is put last, but a HashMap keeps no insertion order, so the map's iteration
		// order does not follow the order of these put calls.
		if (this.getReportId() != null) {
			map.put("report_id", this.getReportId());
		}

		return map;
	}
}
