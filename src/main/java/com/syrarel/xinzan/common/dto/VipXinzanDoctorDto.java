/*
 * Describes a VIP doctor entry: doctor id, name, head picture, department, title, hospital,
 * remaining days, private-binding flag and record-submitted flag. It also holds the VIP purchase
 * key and a question id. All values are strings behind plain accessors, and several fields are
 * declared after the methods that use them.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>关于：VIP信赞医生Dto</p>
 */
public class VipXinzanDoctorDto {

    /**
     * 医生ID
     */
    private String doctor_id;

    /**
     * 姓名
     */
    private String name;

    /**
     * 头像
     */
    private String head_pic;

    /**
     * 科室名称
     */
    private String department_name;

    /**
     * 职称
     */
    private String doctor_title;

    /**
     * 医院
     */
    private String hospital_name;

    /**
     * 	剩余天数
     */
    private String remainder_day;

    /**
     * OPITON: 是否私人签约医生
     */
    private String binding_doctor_flag;

    /**
     * OPITON: 是否提交病历
     */
    private String have_archive_flag;

    /**
     * buy_id is declared further down; Java allows accessors to refer to fields declared later in
     * the class.
     */
    public String getBuyId() {
        return buy_id;
    }

    public void setBuyId(String buyId) {
        buy_id = buyId;
    }

    public String getDoctorId() {
        return doctor_id;
    }

    public void setDoctorId(String doctorId) {
        doctor_id = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return head_pic;
    }

    public void setHeadPic(String headPic) {
        head_pic = headPic;
    }

    public String getDepartmentName() {
        return department_name;
    }

    public void setDepartmentName(String departmentName) {
        department_name = departmentName;
    }

    public String getDoctorTitle() {
        return doctor_title;
    }

    public void setDoctorTitle(String doctorTitle) {
        doctor_title = doctorTitle;
    }

    public String getHospitalName() {
        return hospital_name;
    }

    public void setHospitalName(String hospitalName) {
        hospital_name = hospitalName;
    }

    /**
     * Remaining days is held as a String, so any comparison or countdown needs parsing first; for
     * example, "7" must become 7 before arithmetic.
     */
    public String getRemainderDay() {
        return remainder_day;
    }

    public void setRemainderDay(String remainderDay) {
        remainder_day = remainderDay;
    }

    /**
     * Flags are kept as strings; this class does not define which values mean yes or no.
     */
    public String getBindingDoctorFlag() {
        return binding_doctor_flag;
    }

    public void setBindingDoctorFlag(String bindingDoctorFlag) {
        binding_doctor_flag = bindingDoctorFlag;
    }

    /**
     * OPITON: VIP服务购买主键
     */
    private String buy_id;

    public String getHaveArchiveFlag() {
        return have_archive_flag;
    }

    /**
     * This setter uses this. because its parameter shares the field's snake_case name, unlike the
     * other setters.
     */
    public void setHaveArchiveFlag(String have_archive_flag) {
        this.have_archive_flag = have_archive_flag;
    }

    /**
     * Ext Field: 提问ID
     */
    private String question_id;

    /**
     * Returns null until setQuestionId is called.
     */
    public String getQuestionId() {
        return question_id;
    }

    public void setQuestionId(String questionId) {
        question_id = questionId;
    }

}
