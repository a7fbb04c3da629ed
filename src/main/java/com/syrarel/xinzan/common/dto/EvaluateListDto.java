/*
 * One entry from the evaluation list response, holding the evaluation ID, user, grade, text, label
 * and related question, all as strings exposed through getters only.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>关于：用户评价一览的一条评价</p>
 * <p>响应数据的列表元素，由Gson按字段名解析，所以字段名与服务器的key相同。</p>
 */
public class EvaluateListDto {

    /**
     * 评价ID
     */
    private String evaluate_id;

    /**
     * 评价用户
     */
    private String user_login;

    /**
     * 评分
     */
    private String grade;

    /**
     * 评价内容
     */
    private String content;

    /**
     * 评价标签
     */
    private String label_content;

    /**
     * 问题ID
     */
    private String question_id;

    /**
     * 问题内容
     */
    private String question_content;

    /**
     * With no setters or constructor, values can only arrive by filling the fields directly, such
     * as by reflection. Each getter returns its field unchanged, or null if it was never filled.
     */
    public String getEvaluateId() {
        return evaluate_id;
    }

    public String getUserLogin() {
        return user_login;
    }

    public String getGrade() {
        return grade;
    }

    public String getContent() {
        return content;
    }

    public String getLabelContent() {
        return label_content;
    }

    public String getQuestionId() {
        return question_id;
    }

    public String getQuestionContent() {
        return question_content;
    }
}
