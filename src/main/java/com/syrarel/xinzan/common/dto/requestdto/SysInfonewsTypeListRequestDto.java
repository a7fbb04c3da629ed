/*
 * Wraps one optional request value, before_upd_time, which toMap sends under that name only when
 * it is not null.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class SysInfonewsTypeListRequestDto implements RequestDto {

	/**
	 * 上次更新时间
	 */
	private String before_upd_time;

	/**
	 * getBeforeUpdTime <br>
	 * 
	 * @return:before_upd_time
	 */
	public String getBeforeUpdTime() {
		return before_upd_time;
	}

	/**
	 * setBeforeUpdTime <br>
	 */
	public void setBeforeUpdTime(String before_upd_time) {
		this.before_upd_time = before_upd_time;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syrarel.acommon.dto.RequestDto#toMap()
	 */
	@Override
	public Map<String, String> toMap() {
		// The map is keyed by identity, so its single entry is reached by iterating, not by
		// get("before_upd_time"); if the field is unset, the map is empty.
		Map<String, String> postParams = new IdentityHashMap<String, String>();
		if (null != getBeforeUpdTime()) {
			postParams.put(new String("before_upd_time"), getBeforeUpdTime());
		}
		return postParams;
	}

}
