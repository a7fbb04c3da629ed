/*
 * Holds the account data returned when a token is checked: identifiers, the access token, profile
 * details, balances, level and the credentials for phone and voice calls. Gson fills it by
 * reflection, matching each snake_case field name to a JSON key under default naming, so the
 * getter names do not affect parsing. All values, including balances and counts, arrive as
 * Strings, and any missing key leaves its field null.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 *   验证token
 */
public class CheckTokenResponseDto {

	/**
	 * 返回识别用ID
	 */
	private String patient_id;
	/**
	 *  Access Token
	 */
	private String access_token;
	/**
	 * 极光推送用ID
	 */
	private String aurora_id;
	/**
	 *  账号
	 */
	private String phone;
	
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 头像
	 */
	private String head_pic;
	/**
	 * 快速登陆第三方分类
	 */
	private String quick_logintype;
	/**
	 * 账户余额
	 */
	private String account_balance;
	/**
	 * 账户心币 
	 */
	private String account_coin;
	/**
	 * 等级
	 */
	private String level;
	
	
	/**
	 * 子账户账户id(电话使用)
	 */
	private String ccp_sub_accountsid;
	/**
	 * 子账户TOKEN(电话使用)
	 */
	private String ccp_sub_token;
	/**
	 * 语音通话账号(电话使用)
	 */
	private String ccp_voip_account;
	/**
	 * 语音通话密码(电话使用)
	 */
	private String ccp_voip_password;
	
	/*
	 * 升级标识
	 * 0:未升级
	 * 1:已升级
	 */
	private String upgrade_flag;
	
	/*
	 * 解锁特权个数
	 */
	private String deblocking_privilege;
	
	/*
	 * 心币增值
	 */
	private String increase_coin;
	
	/**
	 * The anonymous subclass lets TypeToken capture ResponseDto<CheckTokenResponseDto> at runtime,
	 * so Gson can parse the reply with this class as the type argument.
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<CheckTokenResponseDto>>() {}.getType();
	}

	public String getPatientId() {
		return patient_id;
	}

	public void setPatientId(String patient_id) {
		this.patient_id = patient_id;
	}

	/**
	 * Returns whatever token string came in the reply; this class does not check it or change it.
	 */
	public String getAccessToken() {
		return access_token;
	}

	public void setAccessToken(String access_token) {
		this.access_token = access_token;
	}

	public String getAuroraId() {
		return aurora_id;
	}

	public void setAuroraId(String aurora_id) {
		this.aurora_id = aurora_id;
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

	public String getHeadPic() {
		return head_pic;
	}

	public void setHeadPic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getQuickLogintype() {
		return quick_logintype;
	}

	public void setQuickLogintype(String quick_logintype) {
		this.quick_logintype = quick_logintype;
	}

	/**
	 * The balance is text, e.g. "12.50"; parsing it with BigDecimal keeps the decimal value exact,
	 * where a double may not.
	 */
	public String getAccountBalance() {
		return account_balance;
	}

	public void setAccountBalance(String account_balance) {
		this.account_balance = account_balance;
	}

	/**
	 * Like the balance, the coin amount is a String and needs parsing before any arithmetic.
	 */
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

	public String getCcpSubAccountsid() {
		return ccp_sub_accountsid;
	}

	public void setCcpSubAccountsid(String ccp_sub_accountsid) {
		this.ccp_sub_accountsid = ccp_sub_accountsid;
	}

	public String getCcpSubToken() {
		return ccp_sub_token;
	}

	public void setCcpSubToken(String ccp_sub_token) {
		this.ccp_sub_token = ccp_sub_token;
	}

	public String getCcpVoipAccount() {
		return ccp_voip_account;
	}

	public void setCcpVoipAccount(String ccp_voip_account) {
		this.ccp_voip_account = ccp_voip_account;
	}

	/**
	 * @return the ccp_voip_password
	 */
	public String getCcpVoipPassword() {
		return ccp_voip_password;
	}

	/**
	 * @param ccp_voip_password the ccp_voip_password to set
	 */
	public void setCcpVoipPassword(String ccp_voip_password) {
		this.ccp_voip_password = ccp_voip_password;
	}

	/**
	 * @return the upgrade_flag
	 */
	public String getUpgradeFlag() {
		// Per the field note, the value is "0" or "1"; it is compared as text and is null if the
		// key was absent.
		return upgrade_flag;
	}

	/**
	 * @param upgrade_flag the upgrade_flag to set
	 */
	public void setUpgradeFlag(String upgrade_flag) {
		this.upgrade_flag = upgrade_flag;
	}

	/**
	 * @return the deblocking_privilege
	 */
	public String getDeblockingPrivilege() {
		// A count held as text, e.g. "2", which needs Integer.parseInt before use as a number.
		return deblocking_privilege;
	}

	/**
	 * @param deblocking_privilege the deblocking_privilege to set
	 */
	public void setDeblockingPrivilege(String deblocking_privilege) {
		this.deblocking_privilege = deblocking_privilege;
	}

	/**
	 * @return the increase_coin
	 */
	public String getIncreaseCoin() {
		return increase_coin;
	}

	/**
	 * @param increase_coin the increase_coin to set
	 */
	public void setIncreaseCoin(String increase_coin) {
		this.increase_coin = increase_coin;
	}
	
	
}
