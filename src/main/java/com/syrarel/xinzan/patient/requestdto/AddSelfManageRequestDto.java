/*
 * Turns one self-management data entry into request parameters. The entry names its archive and
 * item type, a record date and a record time, and carries up to three values in value1 to value3.
 * toMap walks the eight fields in declaration order and puts each non-null one into a fresh
 * HashMap under its snake_case key. Nothing here checks that the values fit the item type or that
 * the date and time are well formed.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增自管理数据
 */
public class AddSelfManageRequestDto implements RequestDto {

	private String token;

	private String archive_id;

	private String item_type;

	private String record_date;

	private String record_time;

	private String value1;

	private String value2;

	private String value3;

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

	public String getRecordDate() {
		return record_date;
	}

	public void setRecordDate(String recordDate) {
		this.record_date = recordDate;
	}

	public String getRecordTime() {
		return record_time;
	}

	public void setRecordTime(String recordTime) {
		this.record_time = recordTime;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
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

		if (this.getItemType() != null) {
			map.put("item_type", this.getItemType());
		}

		if (this.getRecordDate() != null) {
			map.put("record_date", this.getRecordDate());
		}

		if (this.getRecordTime() != null) {
			map.put("record_time", this.getRecordTime());
		}

		// The three value slots are independent: setting only value1 leaves value2 and value3 out
		// of the map entirely, rather than sending them as empty strings.
		if (this.getValue1() != null) {
			map.put("value1", this.getValue1());
		}

		if (this.getValue2() != null) {
			map.put("value2", this.getValue2());
		}

		if (this.getValue3() != null) {
			map.put("value3", this.getValue3());
		}

		return map;
	}
}
