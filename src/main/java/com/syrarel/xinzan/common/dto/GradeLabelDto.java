/*
 * Groups a list of LabelDto entries under one evaluation grade string.
 */
package com.syrarel.xinzan.common.dto;

import java.util.List;

/**
 * <p>关于：等级标签Dto</p>
 * 
 */

public class GradeLabelDto {

	/**
	 * 评价等级
	 */
	private String grade;
	
	/**
	 * OPITON: 标签列表
	 */
	private List<LabelDto> label_list;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * Returns the stored list itself, which is null if it was never set.
	 */
	public List<LabelDto> getLabelList() {
		return label_list;
	}

	public void setLabelList(List<LabelDto> label_list) {
		this.label_list = label_list;
	}
	
	
}
