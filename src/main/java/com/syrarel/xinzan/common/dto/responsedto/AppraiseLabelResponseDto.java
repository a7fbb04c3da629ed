package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 评价ResponseDto
 * 
 */
public class AppraiseLabelResponseDto {

	/**
	 *评价id
	 */
	private String evaluate_id;

	/**
	 *级别
	 */
	private String level;

	/**
	 * 解锁特权
	 */
	private String deblocking_privilege;

	/**
	 * 增加虚拟币
	 */
	private String increase_coin;

	/**
	 * 关注
	 */
	private String attention;

	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		// The TypeToken subclass keeps ResponseDto's generic argument, so the payload parses into
		// this class instead of a generic map.
		return new TypeToken<ResponseDto<AppraiseLabelResponseDto>>() {
		}.getType();
	}

	/**
	 * 获取EvaluateId
	 * 
	 * @return EvaluateId
	 */
	public String getEvaluateId() {
		return evaluate_id;
	}

	/**
	 * 设置EvaluateId
	 * 
	 * @param evaluate_id
	 *            EvaluateId
	 */
	public void setEvaluateId(String evaluate_id) {
		this.evaluate_id = evaluate_id;
	}

	/**
	 * Level
	 * 
	 * @return:Level
	 */
	public String getLevel() {
		// level is kept as received text, and no numeric range is checked here.
		return level;
	}

	/**
	 * 设置level
	 * 
	 * @param level
	 *            level
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * 获取DeblockingPrivilege
	 * 
	 * @return DeblockingPrivilege
	 */
	public String getDeblockingPrivilege() {
		return deblocking_privilege;
	}

	/**
	 * 设置DeblockingPrivilege
	 * 
	 * @param deblocking_privilege
	 *            deblocking_privilege
	 */
	public void setDeblockingPrivilege(String deblocking_privilege) {
		this.deblocking_privilege = deblocking_privilege;
	}

	/**
	 * 获取IncreaseCoin
	 * 
	 * @return IncreaseCoin
	 */
	public String getIncreaseCoin() {

		// increase_coin is a String, so any arithmetic on it needs a parse that can fail on empty
		// or non-numeric text.
		return increase_coin;
	}

	/**
	 * 设置IncreaseCoin
	 * 
	 * @param increase_coin
	 *            IncreaseCoin
	 */
	public void setIncreaseCoin(String increase_coin) {
		this.increase_coin = increase_coin;
	}

	/**
	 * 获取Attention
	 * 
	 * @return Attention
	 */
	public String getAttention() {
		return attention;
	}

	/**
	 * 设置Attention
	 * 
	 * @param attention
	 *            Attention
	 */
	public void setAttention(String attention) {
		this.attention = attention;
	}

}
