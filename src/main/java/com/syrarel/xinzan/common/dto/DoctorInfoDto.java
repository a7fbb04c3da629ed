/*
 * Doctor details passed between screens as a ParameterDto: ID, name, image, department and job
 * title, each a plain string with a getter and setter.
 */
package com.syrarel.xinzan.common.dto;

import com.syrarel.acommon.dto.ParameterDto;

/**
 * <p>关于：医生信息Dto（画面间传递的医生基本信息）</p>
 */
public class DoctorInfoDto extends ParameterDto {

    /**
     * 医生ID
     */
    private String doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 医生头像
     */
    private String doctorImage;

    /**
     * 科室
     */
    private String department;

    /**
     * 职称
     */
    private String jobTitle;

    /**
     * No value is validated or derived here. A field that is never set stays null, and subclasses
     * such as BuyServiceDto inherit these accessors unchanged.
     */
    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        this.doctorImage = doctorImage;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
}
