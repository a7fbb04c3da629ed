/*
 * Payload returned after a person data update, with the same three String fields as
 * UpdLiveHabitDataResponseDto. getType hands Gson the ResponseDto<UpdPersonDataResponseDto> type.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class UpdPersonDataResponseDto {

	/**
	 * 等级
	 */
	private String level;

	/**
	 * 解锁的特权
	 */
	private String deblocking_privilege;

	/**
	 * 新赞账户金币增加量
	 */
	private String increase_coin;

	public static Type getType() {
		return new TypeToken<ResponseDto<UpdPersonDataResponseDto>>() {
		}.getType();
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDeblockingPrivilege() {
		return deblocking_privilege;
	}

	public void setDeblockingPrivilege(String deblocking_privilege) {
		this.deblocking_privilege = deblocking_privilege;
	}

	/**
	 * increase_coin is text, so a caller adding it to a number must parse it first. It is null if
	 * the key is missing.
	 */
	public String getIncreaseCoin() {
		return increase_coin;
	}

	public void setIncreaseCoin(String increase_coin) {
		this.increase_coin = increase_coin;
	}
}
