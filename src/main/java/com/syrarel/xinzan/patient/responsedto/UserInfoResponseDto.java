/*
 * Payload of a user info response with eight String fields about the patient and the account,
 * filled by Gson through the ResponseDto<UserInfoResponseDto> type from getType. Numbers such as
 * account_balance and account_coin stay as text, so callers must parse them before use.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class UserInfoResponseDto {

	/**
	 * 患者标识
	 */
	private String patient_id;

	/**
	 * 头像
	 */
	private String head_pic;

	/**
	 * 手机
	 */
	private String phone;

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 患者等级
	 */
	private String level;

	/**
	 * 快捷登录类型
	 */
	private String quick_logintype;

	/**
	 * 账户余额
	 */
	private String account_balance;

	/**
	 * 账户金币
	 */
	private String account_coin;

	public static Type getType() {
		return new TypeToken<ResponseDto<UserInfoResponseDto>>() {
		}.getType();
	}

	public String getPatientId() {
		return patient_id;
	}

	public void setPatientId(String patient_id) {
		this.patient_id = patient_id;
	}

	public String getHeadPic() {
		return head_pic;
	}

	public void setHeadPic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * quick_logintype is a raw String, and no set of allowed values is enforced here.
	 */
	public String getQuickLogintype() {
		return quick_logintype;
	}

	public void setQuickLogintype(String quick_logintype) {
		this.quick_logintype = quick_logintype;
	}

	/**
	 * Returned exactly as received. A missing key gives null, so check for it before parsing.
	 */
	public String getAccountBalance() {
		return account_balance;
	}

	public void setAccountBalance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getAccountCoin() {
		return account_coin;
	}

	public void setAccountCoin(String account_coin) {
		this.account_coin = account_coin;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
