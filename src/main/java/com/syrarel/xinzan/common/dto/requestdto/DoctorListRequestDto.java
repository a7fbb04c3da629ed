/*
 * Builds the doctor search request. It carries free-text search, province, city and department
 * filters, a service item, a sort option and a page number, along with the session token. Every
 * value is a string and is sent only when set, so any combination of filters can be left out.
 * toMap writes each one under a snake_case key.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生列表检索RequestDto
 */
public class DoctorListRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 搜索条件
	 */
	private String search_condtion;

	/**
	 * 省份id
	 */
	private String province_id;

	/**
	 * 城市id
	 */
	private String city_id;

	/**
	 * 科室id
	 */
	private String department_id;

	/**
	 * 服务项目
	 */
	private String srvce_item;

	/**
	 * 排序方式
	 */
	private String sort_id;

	/**
	 * 页码
	 */
	private String page_number;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSearchCondtion() {
		return search_condtion;
	}

	/**
	 * The key is spelled search_condtion in the field, the getter and the map. Renaming only the
	 * map key would change the parameter name sent to the server.
	 */
	public void setSearchCondtion(String searchCondtion) {
		this.search_condtion = searchCondtion;
	}

	public String getProvinceId() {
		return province_id;
	}

	public void setProvinceId(String provinceId) {
		this.province_id = provinceId;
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

	public String getSrvceItem() {
		return srvce_item;
	}

	public void setSrvceItem(String srvceItem) {
		this.srvce_item = srvceItem;
	}

	public String getSortId() {
		return sort_id;
	}

	public void setSortId(String sortId) {
		this.sort_id = sortId;
	}

	public String getPageNumber() {
		return page_number;
	}

	/**
	 * The page number is a string. This class does no paging arithmetic, so the caller must format
	 * and increase the number itself.
	 */
	public void setPageNumber(String pageNumber) {
		this.page_number = pageNumber;
	}

	@Override
	public Map<String, String> toMap() {
		// Each filter is added only when it is non-null. For example, with only the token and a
		// province ID set, the map has two entries and the city, department and sort keys are
		// absent.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getSearchCondtion() != null) {
			map.put("search_condtion", this.getSearchCondtion());
		}
		if (this.getProvinceId() != null) {
			map.put("province_id", this.getProvinceId());
		}
		if (this.getCityId() != null) {
			map.put("city_id", this.getCityId());
		}
		if (this.getDepartmentId() != null) {
			map.put("department_id", this.getDepartmentId());
		}
		if (this.getSrvceItem() != null) {
			map.put("srvce_item", this.getSrvceItem());
		}
		if (this.getSortId() != null) {
			map.put("sort_id", this.getSortId());
		}
		if (this.getPageNumber() != null) {
			map.put("page_number", this.getPageNumber());
		}
		return map;
	}
}
