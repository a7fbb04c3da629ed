/*
 * Gathers the string parameters of a service-order request through setters, and toMap flattens
 * them into a parameter map keyed by the same snake_case names the fields use. A field that was
 * never set, or was set to null, is left out of the map, but an empty string is still sent. The
 * map is an IdentityHashMap, so its keys match by object, not by text.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/*
 * 
 * Request text 电话
 * 
 */
public class PhoneVideoServiceRequestDto implements RequestDto {

	/**
	 * Sent under the key token; it stays null until setToken is called, and toMap omits it while
	 * null.
	 */
	private String token;

	/**
	 * 医生id
	 */
	private String doctor_id;

	/**
	 * 服务项目
	 */
	private String srvce_item;
	/**
	 * 电话号码
	 */
	private String phone;

	/**
	 * 就诊人id
	 */
	private String archive_id;
	/**
	 * 服务开始日期
	 */
	private String start_date;
	/**
	 * 时长
	 */
	private String duration;
	/**
	 * 支付方式
	 */
	private String payment_method;

	/**
	 * 余额支付方式
	 */
	private String balance_method;

	/**
	 * getToken
	 * 
	 * @return:token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 设置token
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 医生id
	 * 
	 * @return:doctor_id
	 */
	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	/**
	 * 服务项目
	 * 
	 * @return:srvce_item
	 */
	public String getSrvceItem() {
		return srvce_item;
	}

	public void setSrvceItem(String srvce_item) {
		this.srvce_item = srvce_item;
	}

	/**
	 * 电话号码
	 * 
	 * @return:phone
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 服务开始日期
	 * 
	 * @return:start_date
	 */
	public String getStartDate() {
		return start_date;
	}

	public void setStartDate(String start_date) {
		this.start_date = start_date;
	}

	/**
	 * 时长
	 * 
	 * @return:duration
	 */
	public String getDuration() {
		return duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * 获取就诊人
	 */
	public String getArchiveId() {
		return archive_id;
	}

	/**
	 * 设置就诊人
	 * @param archive_id
	 *            就诊人
	 */
	public void setArchiveId(String archive_id) {
		this.archive_id = archive_id;
	}

	/**
	 * 获取支付方式
	 */
	public String getPaymentMethod() {
		return payment_method;
	}

	/**
	 * 设置支付方式
	 * @param paymentMethod
	 *            支付方式
	 */
	public void setPaymentMethod(String paymentMethod) {
		// The parameter name differs from the field, but the value still goes out under the key
		// payment_method.
		this.payment_method = paymentMethod;
	}

	public String getBalanceMethod() {
		return balance_method;
	}

	public void setBalanceMethod(String balance_method) {
		this.balance_method = balance_method;
	}

	@Override
	public Map<String, String> toMap() {
		// Keys here are compared with ==, so get("token") with a literal will not find an entry
		// whose key was made with new String; read the result by iterating its entries.
		Map<String, String> postParams = new IdentityHashMap<String, String>();

		if (null != getToken()) {
			// Each key is a new String object, so a caller could add a second entry with the same
			// text without replacing this one.
			postParams.put(new String("token"), getToken());
		}

		if (null != getDoctorId()) {
			postParams.put(new String("doctor_id"), getDoctorId());
		}

		if (null != getSrvceItem()) {
			postParams.put(new String("srvce_item"), getSrvceItem());
		}

		if (null != getPhone()) {
			postParams.put(new String("phone"), getPhone());
		}

		if (null != getStartDate()) {
			postParams.put(new String("start_date"), getStartDate());
		}

		if (null != getDuration()) {
			postParams.put(new String("duration"), getDuration());
		}

		if (null != getArchiveId()) {
			postParams.put(new String("archive_id"), getArchiveId());
		}

		if (null != getPaymentMethod()) {
			postParams.put(new String("payment_method"), getPaymentMethod());
		}

		if (null != getBalanceMethod()) {
			postParams.put(new String("balance_method"), getBalanceMethod());
		}
		return postParams;
	}

}
