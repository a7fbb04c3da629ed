/*
 * Maps one row of the department table: the server's department id (indexed), name, image, type
 * and a group id. All five are plain strings with getter and setter pairs and no checks, so any
 * value, null included, is stored as given.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 科室Model，以服务器的科室ID（dep_id）识别
 */
@Table(name = "department")
public class DepartmentModel extends Model {

    /**
     * 科室ID
     */
    @Column(name = "dep_id", index = true)
    private String departmentId;

    /**
     * 科室名称
     */
    @Column(name = "dep_name")
    private String departmentName;

    /**
     * 科室图标
     */
    @Column(name = "dep_image")
    private String departmentImage;

    /**
     * 科室类型
     */
    @Column(name = "dep_type")
    private String departmentType;

    /**
     * 分组ID
     */
    @Column(name = "paramId")
    private String paramId;

    public String getDepartmentId() {
        return departmentId;
    }

    /**
     * The id is indexed but not declared unique, so a new model saved with an existing dep_id
     * becomes a second row. To update a department, load the stored model and change it.
     */
    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentImage() {
        return departmentImage;
    }

    public void setDepartmentImage(String departmentImage) {
        this.departmentImage = departmentImage;
    }

    public String getDepartmentType() {
        return departmentType;
    }

    public void setDepartmentType(String departmentType) {
        this.departmentType = departmentType;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }
}
