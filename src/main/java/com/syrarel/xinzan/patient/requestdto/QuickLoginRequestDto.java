/*
 * Holds seven optional strings for a quick login and turns them into a name/value map through
 * toMap, keyed by each field's snake_case name. Callers fill the fields with setters and then call
 * toMap. Each non-null field becomes one entry, and null fields are left out.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class QuickLoginRequestDto implements RequestDto {

	private String quick_logintype;
	private String quick_loginid;
	private String device_token;
	private String device_type;
	private String name;
	private String sex;
	private String head_pic;

	public String getQuickLogintype() {
		return quick_logintype;
	}

	public void setQuickLogintype(String quick_logintype) {
		this.quick_logintype = quick_logintype;
	}

	public String getQuickLoginid() {
		return quick_loginid;
	}

	public void setQuickLoginid(String quick_loginid) {
		this.quick_loginid = quick_loginid;
	}

	public String getDeviceToken() {
		return device_token;
	}

	public void setDeviceToken(String device_token) {
		this.device_token = device_token;
	}

	public String getDeviceType() {
		return device_type;
	}

	public void setDeviceType(String device_type) {
		this.device_type = device_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadPic() {
		return head_pic;
	}

	public void setHeadPic(String head_pic) {
		this.head_pic = head_pic;
	}

	@Override
	public Map<String, String> toMap() {

		// identity map: every key is a distinct String instance
		Map<String, String> map = new IdentityHashMap<String, String>();


		// Each key is a new String object, and an IdentityHashMap compares keys by reference, so
		// map.get("name") with a literal returns null even when the entry exists; read the result
		// by iterating its entries. An empty string still counts as set and is added.
		if (this.getQuickLogintype() != null) {
			map.put(new String("quick_logintype"), this.getQuickLogintype());
		}

		if (this.getQuickLoginid() != null) {
			map.put(new String("quick_loginid"), this.getQuickLoginid());
		}

		if (this.getDeviceToken() != null) {
			map.put(new String("device_token"), this.getDeviceToken());
		}

		if (this.getDeviceType() != null) {
			map.put(new String("device_type"), this.getDeviceType());
		}

		if (this.getName() != null) {
			map.put(new String("name"), this.getName());
		}

		if (this.getSex() != null) {
			map.put(new String("sex"), this.getSex());
		}

		if (this.getHeadPic() != null) {
			map.put(new String("head_pic"), this.getHeadPic());
		}

		// When no field is set the result is an empty map, not null.
		return map;
	}
}
