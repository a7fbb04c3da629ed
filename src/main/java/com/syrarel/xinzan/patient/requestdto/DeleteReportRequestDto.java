/*
 * Builds the parameters for deleting a test record: toMap puts "token" and "report_id" into a
 * fresh HashMap and skips either one that is null.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除检验记录
 */
public class DeleteReportRequestDto implements RequestDto {

	private String token;

	private String report_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

		// The ID goes out exactly as set, so an empty string is still sent under "report_id".
		if (this.getReportId() != null) {
			map.put("report_id", this.getReportId());
		}

		return map;
	}
}
