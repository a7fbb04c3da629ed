/*
 * Holds six lifestyle indicators, smoking, drinking, diet, sleep, bowel and urine habits and
 * long-term medication, each a String code parsed by Gson from the key of the same name. getType
 * gives the ResponseDto type used for that parse.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 *  主动分享时
 *  获取基础信息
 */
public class LiveHabitDataResponseDto {
	
	/*
	 * 吸烟
	 * 0:正常
	 * 1:重症
	 */
	private String smoke ;
	
	/*
	 * 饮酒
	 * 0:正常
	 * 1:重症
	 */
	private String drink ;


	/*
	 * 饮食规律
	 * 0:正常
	 * 1:重症
	 */
	private String food_regular ;

	/*
	 * 作息规律
	 * 0:正常
	 * 1:重症
	 */
	private String sleep_regular ;
	
	/*
	 * 大小便规律
	 * 0:正常
	 * 1:重症
	 */
	private String shit_urine_regular ;
	
	/*
	 * 长期服药
	 * 0:正常
	 * 1:重症
	 */
	private String long_take_medi ;

	
	public static Type getType() {
		return new TypeToken<ResponseDto<LiveHabitDataResponseDto>>() {}.getType();
	}


	/**
	 * Per the field notes, each of the six codes is "0" or "1" and is kept as text, so test it
	 * with "1".equals(getSmoke()), which also gives false when the key was missing and the field
	 * is null.
	 */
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


	public void setFoodRegular(String food_regular) {
		this.food_regular = food_regular;
	}


	public String getSleepRegular() {
		return sleep_regular;
	}


	public void setSleepRegular(String sleep_regular) {
		this.sleep_regular = sleep_regular;
	}


	public String getShitUrineRegular() {
		return shit_urine_regular;
	}


	public void setShitUrineRegular(String shit_urine_regular) {
		this.shit_urine_regular = shit_urine_regular;
	}


	public String getLongTakeMedi() {
		return long_take_medi;
	}


	public void setLongTakeMedi(String long_take_medi) {
		this.long_take_medi = long_take_medi;
	}
	
	
}
