/*
 * Holds a token, an archive id and eight personal-data values as strings, and toMap copies each
 * non-null one into a HashMap keyed by its snake_case field name. Fields left null produce no key,
 * so the map carries only the values that were set. No value is parsed or checked here.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class UpdPersonDataRequestDto implements RequestDto {

	private String token;

	private String archive_id;

	/**
	 * stature and weight are free text, and no unit or numeric check is applied before they enter
	 * the map.
	 */
	private String stature;

	private String weight;

	private String marriage;

	/**
	 * The three menstruation fields and the two pregnancy flags are independent of each other:
	 * toMap ties none of them to another field, so each is included whenever it alone is non-null.
	 */
	private String last_menstruation;

	private String menstruation_cycle;

	private String menstruation_duration;

	private String pregnancyed_flg;

	private String pregnancying_flg;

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

	public String getStature() {
		return stature;
	}

	public void setStature(String stature) {
		this.stature = stature;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getLastMenstruation() {
		return last_menstruation;
	}

	public void setLastMenstruation(String lastMenstruation) {
		this.last_menstruation = lastMenstruation;
	}

	public String getMenstruationCycle() {
		return menstruation_cycle;
	}

	public void setMenstruationCycle(String menstruationCycle) {
		this.menstruation_cycle = menstruationCycle;
	}

	public String getMenstruationDuration() {
		return menstruation_duration;
	}

	public void setMenstruationDuration(String menstruationDuration) {
		this.menstruation_duration = menstruationDuration;
	}

	public String getPregnancyedFlg() {
		return pregnancyed_flg;
	}

	public void setPregnancyedFlg(String pregnancyedFlg) {
		this.pregnancyed_flg = pregnancyedFlg;
	}

	public String getPregnancyingFlg() {
		return pregnancying_flg;
	}

	public void setPregnancyingFlg(String pregnancyingFlg) {
		this.pregnancying_flg = pregnancyingFlg;
	}

	@Override
	public Map<String, String> toMap() {

		// A HashMap with literal keys, so callers can look entries up by name, as in
		// get("weight"); its iteration order need not follow the order of the checks below.
		Map<String, String> map = new HashMap<String, String>();

		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}

		if (this.getArchiveId() != null) {
			map.put("archive_id", this.getArchiveId());
		}

		if (this.getStature() != null) {
			map.put("stature", this.getStature());
		}

		if (this.getWeight() != null) {
			map.put("weight", this.getWeight());
		}

		if (this.getMarriage() != null) {
			map.put("marriage", this.getMarriage());
		}

		if (this.getLastMenstruation() != null) {
			map.put("last_menstruation", this.getLastMenstruation());
		}

		if (this.getMenstruationCycle() != null) {
			map.put("menstruation_cycle", this.getMenstruationCycle());
		}

		if (this.getMenstruationDuration() != null) {
			map.put("menstruation_duration", this.getMenstruationDuration());
		}

		if (this.getPregnancyedFlg() != null) {
			map.put("pregnancyed_flg", this.getPregnancyedFlg());
		}

		if (this.getPregnancyingFlg() != null) {
			map.put("pregnancying_flg", this.getPregnancyingFlg());
		}

		// Holds between zero and ten entries; for example, with only token and weight set it has
		// exactly those two keys.
		return map;
	}
}
