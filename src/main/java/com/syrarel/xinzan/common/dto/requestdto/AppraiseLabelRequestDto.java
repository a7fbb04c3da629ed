/*
 * Builds the request that submits an evaluation of a doctor: which question, which doctor, the
 * grade, the selected labels and free text. It also carries the session token. All six values are
 * plain strings, and toMap turns them into the RequestDto parameter map under snake_case keys.
 */
package com.syrarel.xinzan.common.dto.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交评价RequestDto
 */
public class AppraiseLabelRequestDto implements RequestDto {

	/**
	 * token
	 */
	private String token;

	/**
	 * 问题id
	 */
	private String question_id;

	/**
	 * 被评价医生id
	 */
	private String to_id;

	/**
	 * 评分
	 */
	private String grade;

	/**
	 * 评价标签
	 */
	private String label_content;

	/**
	 * 内容
	 */
	private String content;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getQuestionId() {
		return question_id;
	}

	public void setQuestionId(String questionId) {
		this.question_id = questionId;
	}

	public String getToId() {
		return to_id;
	}

	public void setToId(String toId) {
		this.to_id = toId;
	}

	public String getGrade() {
		return grade;
	}

	/**
	 * The grade is passed through as text. This class does not check its range or format.
	 */
	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getLabelContent() {
		return label_content;
	}

	/**
	 * Stored and sent as one string. Any joining of several labels must happen before this setter
	 * is called.
	 */
	public void setLabelContent(String labelContent) {
		this.label_content = labelContent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public Map<String, String> toMap() {
		// Each of the six fields is added only when it is non-null. A submission with a grade but
		// no written content therefore sends no content key at all, which is different from
		// sending an empty string.
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getQuestionId() != null) {
			map.put("question_id", this.getQuestionId());
		}
		if (this.getToId() != null) {
			map.put("to_id", this.getToId());
		}
		if (this.getGrade() != null) {
			map.put("grade", this.getGrade());
		}
		if (this.getLabelContent() != null) {
			map.put("label_content", this.getLabelContent());
		}
		if (this.getContent() != null) {
			map.put("content", this.getContent());
		}
		return map;
	}
}
