/*
 * Sends the session token with have_help and option_id to fetch the flag for the second
 * picture-and-text question button, flattened into a string parameter map.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取二次图文提问按钮标识
 */
public class SecondOpinionHelpRequestDto implements RequestDto {

	private String token;

	/**
	 * Held as text and sent as given; this class defines no values for it.
	 */
	private String have_help;

	private String option_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getHaveHelp() {
		return have_help;
	}

	public void setHaveHelp(String haveHelp) {
		this.have_help = haveHelp;
	}

	public String getOptionId() {
		return option_id;
	}

	public void setOptionId(String optionId) {
		this.option_id = optionId;
	}

	/**
	 * Each of the three fields is added to the new map only when it is not null.
	 */
	@Override
	public Map<String, String> toMap() {

		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getHaveHelp() != null) {
			map.put("have_help", this.getHaveHelp());
		}

		if (this.getOptionId() != null) {
			map.put("option_id", this.getOptionId());
		}

		return map;
	}
}
