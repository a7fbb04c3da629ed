/*
 * Describes one image-and-text consultation question: question id, answering doctor id, user name,
 * department, content, status value and creation time. All are stored as strings behind plain
 * accessors.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>关于：图文服务Dto</p>
 */

public class ServiceImageTextDto {

    /**
     * 提问Id
     */
    private String question_id;

    /**
     * 接诊医生ID
     */
    private String answer_user_id;

    /**
     * 用户姓名
     */
    private String name;

    /**
     * OPITON: 科室名称
     */
    private String department_name;

    /**
     * 提问内容
     */
    private String question_content;

    /**
     * 提问问题状态
     */
    private String status_value;

    /**
     * OPITON: 创建时间
     */
    private String insert_dt;

    public String getQuestionId() {
        return question_id;
    }

    /**
     * The parameters are camelCase, so the setters assign the snake_case fields directly without
     * this. qualification.
     */
    public void setQuestionId(String questionId) {
        question_id = questionId;
    }

    public String getAnswerUserId() {
        return answer_user_id;
    }

    public void setAnswerUserId(String answerUserId) {
        answer_user_id = answerUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartmentName() {
        return department_name;
    }

    public void setDepartmentName(String departmentName) {
        department_name = departmentName;
    }

    public String getQuestionContent() {
        return question_content;
    }

    public void setQuestionContent(String questionContent) {
        question_content = questionContent;
    }

    /**
     * Status is an opaque string value; this class does not restrict it to any set of states.
     */
    public String getStatusValue() {
        return status_value;
    }

    public void setStatusValue(String statusValue) {
        status_value = statusValue;
    }

    /**
     * The creation time stays a String; any date parsing or formatting is left to whoever reads
     * it.
     */
    public String getInsertDt() {
        return insert_dt;
    }

    public void setInsertDt(String insertDt) {
        insert_dt = insertDt;
    }
}
