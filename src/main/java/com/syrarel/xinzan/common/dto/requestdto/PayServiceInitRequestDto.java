/*
 * Holds five parameters for initialising the purchase-service screen: token, doctor id,
 * srvce_item, dues_id and treatment_id. toMap copies each non-null one into a new HashMap under a
 * key identical to its field name.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买服务画面初始化RequestDto
 */
public class PayServiceInitRequestDto implements RequestDto {

	/**
	 * token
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
	 * 费用id
	 */
	private String dues_id;

	/**
	 * 转诊id
	 */
	private String treatment_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctorId) {
		this.doctor_id = doctorId;
	}

	public String getSrvceItem() {
		return srvce_item;
	}

	public void setSrvceItem(String srvceItem) {
		this.srvce_item = srvceItem;
	}

	public String getDuesId() {
		return dues_id;
	}

	public void setDuesId(String duesId) {
		this.dues_id = duesId;
	}

	public String getTreatmentId() {
		return treatment_id;
	}

	public void setTreatmentId(String treatmentId) {
		this.treatment_id = treatmentId;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getDoctorId() != null) {
			map.put("doctor_id", this.getDoctorId());
		}
		if (this.getSrvceItem() != null) {
			// The key must stay spelled srvce_item to match the field. PhoneVideoDetailRequestDto
			// uses servce_item for its own item key.
			map.put("srvce_item", this.getSrvceItem());
		}
		if (this.getDuesId() != null) {
			map.put("dues_id", this.getDuesId());
		}
		if (this.getTreatmentId() != null) {
			// treatment_id may be left null, and it is then omitted like any other unset field.
			// For example, setting only token and doctorId gives a two-entry map.
			map.put("treatment_id", this.getTreatmentId());
		}
		return map;
	}
}
