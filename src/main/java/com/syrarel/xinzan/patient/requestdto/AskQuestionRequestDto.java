/*
 * Collects a patient's question and its context into request parameters. Seven optional String
 * fields cover the token, archive, purchase, doctor, the private_doctor_question value, the
 * question text and a question ID. toMap creates a new HashMap and puts each field that is not
 * null under its snake_case key. Nothing here requires any field, so the caller decides which
 * combination a request sends.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 患者提问
 */
public class AskQuestionRequestDto implements RequestDto {

	private String token;

	private String archive_id;

	private String buy_id;

	private String doctor_id;

	private String private_doctor_question;

	private String question_content;

	private String question_id;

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

	public String getBuyId() {
		return buy_id;
	}

	public void setBuyId(String buyId) {
		this.buy_id = buyId;
	}

	public String getDoctorId() {
		return doctor_id;
	}

	public void setDoctorId(String doctorId) {
		this.doctor_id = doctorId;
	}

	public String getPrivateDoctorQuestion() {
		return private_doctor_question;
	}

	public void setPrivateDoctorQuestion(String privateDoctorQuestion) {
		this.private_doctor_question = privateDoctorQuestion;
	}

	public String getQuestionContent() {
		return question_content;
	}

	public void setQuestionContent(String questionContent) {
		this.question_content = questionContent;
	}

	public String getQuestionId() {
		return question_id;
	}

	public void setQuestionId(String questionId) {
		this.question_id = questionId;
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

		if (this.getBuyId() != null) {
			map.put("buy_id", this.getBuyId());
		}

		if (this.getDoctorId() != null) {
			map.put("doctor_id", this.getDoctorId());
		}

		// private_doctor_question is passed through as a string without interpretation: any value
		// the caller sets, even an empty string, is sent, and only null drops it.
		if (this.getPrivateDoctorQuestion() != null) {
			map.put("private_doctor_question", this.getPrivateDoctorQuestion());
		}

		if (this.getQuestionContent() != null) {
			map.put("question_content", this.getQuestionContent());
		}

		// question_id is the last key added; with only token and question_id set, the map holds
		// exactly those two entries.
		if (this.getQuestionId() != null) {
			map.put("question_id", this.getQuestionId());
		}

		return map;
	}
}
