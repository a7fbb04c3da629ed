/*
 * Builds the parameters for one page of the coin detail list; toMap copies each non-null field
 * into a fresh HashMap under its snake_case key.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取心币明细
 * <p>
 * page_number is the page to load, counted from 1.
 */
public class AccountDetailListRequestDto implements RequestDto {

	private String token;

	private String page_number;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPageNumber() {
		return page_number;
	}

	public void setPageNumber(String pageNumber) {
		this.page_number = pageNumber;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		// The page number is sent as given, with no parsing or range check: setPageNumber("2")
		// adds "page_number" with the value "2", and a null page leaves the key out.
		if (this.getPageNumber() != null) {
			map.put("page_number", this.getPageNumber());
		}

		return map;
	}
}
