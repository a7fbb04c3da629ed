/*
 * Holds token, archive_id, smoke, drink, food_regular, sleep_regular, shit_urine_regular and
 * long_take_medi as strings, and toMap copies each non-null one into a HashMap keyed by that name.
 * Every value stays as the given text, with no conversion or validation here.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class UpdLiveHabitDataRequestDto implements RequestDto {

	private String token;
	/**
	 * toMap adds archive_id and token only when they are non-null, so a caller that leaves either
	 * unset gets a map without that key rather than an error.
	 */
	private String archive_id;
	private String smoke;
	private String drink;
	private String food_regular;
	private String sleep_regular;
	private String shit_urine_regular;
	private String long_take_medi;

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

	public String getSmoke() {
		return smoke;
	}

	public void setSmoke(String smoke) {
		this.smoke = smoke;
	}

	public String getDrink() {
		return drink;
	}

	public void setDrink(String drink) {
		this.drink = drink;
	}

	public String getFoodRegular() {
		return food_regular;
	}

	public void setFoodRegular(String foodRegular) {
		this.food_regular = foodRegular;
	}

	public String getSleepRegular() {
		return sleep_regular;
	}

	public void setSleepRegular(String sleepRegular) {
		this.sleep_regular = sleepRegular;
	}

	public String getShitUrineRegular() {
		return shit_urine_regular;
	}

	public void setShitUrineRegular(String shitUrineRegular) {
		this.shit_urine_regular = shitUrineRegular;
	}

	public String getLongTakeMedi() {
		return long_take_medi;
	}

	public void setLongTakeMedi(String longTakeMedi) {
		this.long_take_medi = longTakeMedi;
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

		// A null habit field leaves its key out, which is not the same as an empty string: after
		// setSmoke(""), the map holds an entry "smoke" -> "".
		if (this.getSmoke() != null) {
			map.put("smoke", this.getSmoke());
		}

		if (this.getDrink() != null) {
			map.put("drink", this.getDrink());
		}

		if (this.getFoodRegular() != null) {
			map.put("food_regular", this.getFoodRegular());
		}

		if (this.getSleepRegular() != null) {
			map.put("sleep_regular", this.getSleepRegular());
		}

		if (this.getShitUrineRegular() != null) {
			map.put("shit_urine_regular", this.getShitUrineRegular());
		}

		if (this.getLongTakeMedi() != null) {
			map.put("long_take_medi", this.getLongTakeMedi());
		}

		// Ranges from empty to eight entries, one for each non-null field.
		return map;
	}
}
