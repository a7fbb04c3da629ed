/*
 * A plain holder for a doctor label: its id and label-library value as strings, with getters and
 * setters over the snake_case fields.
 */
package com.syrarel.xinzan.common.dto;

/**
 *   医生标签
 *
 */
public class DoctorLabel {
	/**
	 * 标签id
	 */
	private String label_id;
	/**
	 * 标签库
	 */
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
