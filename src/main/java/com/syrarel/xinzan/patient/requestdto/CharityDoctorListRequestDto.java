/*
 * Builds the filters for one page of the doctor list. City, department, province and sort are
 * optional String filters alongside the token and page number. toMap copies each non-null field
 * into a fresh HashMap under its snake_case key, so an unset filter is simply absent from the
 * request.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取参与公益活动医生列表
 */
public class CharityDoctorListRequestDto implements RequestDto {

	private String token;

	private String city_id;

	private String department_id;

	private String page_number;

	private String province_id;

	/**
	 * sort_id is an opaque string passed through as set; this class defines no sort values of its
	 * own.
	 */
	private String sort_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCityId() {
		return city_id;
	}

	public void setCityId(String cityId) {
		this.city_id = cityId;
	}

	public String getDepartmentId() {
		return department_id;
	}

	public void setDepartmentId(String departmentId) {
		this.department_id = departmentId;
	}

	public String getPageNumber() {
		return page_number;
	}

	public void setPageNumber(String pageNumber) {
		this.page_number = pageNumber;
	}

	public String getProvinceId() {
		return province_id;
	}

	public void setProvinceId(String provinceId) {
		this.province_id = provinceId;
	}

	public String getSortId() {
		return sort_id;
	}

	public void setSortId(String sortId) {
		this.sort_id = sortId;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getCityId() != null) {
			map.put("city_id", this.getCityId());
		}

		if (this.getDepartmentId() != null) {
			map.put("department_id", this.getDepartmentId());
		}

		// page_number is not parsed or checked, so paging depends on the caller setting a value
		// such as "1" before each load.
		if (this.getPageNumber() != null) {
			map.put("page_number", this.getPageNumber());
		}

		if (this.getProvinceId() != null) {
			map.put("province_id", this.getProvinceId());
		}

		if (this.getSortId() != null) {
			map.put("sort_id", this.getSortId());
		}

		return map;
	}
}
