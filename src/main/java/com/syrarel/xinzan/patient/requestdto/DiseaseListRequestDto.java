/*
 * Builds the parameters for the syndrome list. It carries no token, only an optional
 * department_id, which toMap adds to a fresh HashMap when set; otherwise the map is empty.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取症候群列表
 */
public class DiseaseListRequestDto implements RequestDto {

	private String department_id;

	public String getDepartmentId() {
		return department_id;
	}

	public void setDepartmentId(String departmentId) {
		this.department_id = departmentId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getDepartmentId() != null) {
			map.put("department_id", this.getDepartmentId());
		}

		return map;
	}
}
