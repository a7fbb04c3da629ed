/*
 * A plain holder for a label id and its label-library value. It has the same shape as DoctorLabel
 * and is the element type of GradeLabelDto's list.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>关于：标签Dto</p>
 */

public class LabelDto {
	
	private String label_id;

	private String label_lib;

	public String getLabelId() {
		return label_id;
	}

	public void setLabelId(String label_id) {
		this.label_id = label_id;
	}

	public String getLabelLib() {
		return label_lib;
	}

	public void setLabelLib(String label_lib) {
		this.label_lib = label_lib;
	}

}
