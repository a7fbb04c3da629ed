/*
 * Builds the parameters for the region lookup; its one field, before_upd_time, goes into toMap's
 * fresh HashMap only when set, so an unset value produces an empty map.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取地区信息
 */
public class AddressRequestDto implements RequestDto {

	private String before_upd_time;

	public String getBeforeUpdTime() {
		return before_upd_time;
	}

	public void setBeforeUpdTime(String beforeUpdTime) {
		this.before_upd_time = beforeUpdTime;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getBeforeUpdTime() != null) {
			map.put("before_upd_time", this.getBeforeUpdTime());
		}

		return map;
	}
}
