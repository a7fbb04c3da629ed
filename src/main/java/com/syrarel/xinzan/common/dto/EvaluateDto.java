/*
 * Extends DoctorInfoDto with evaluation values: case id, hospital, follow state, overall grade,
 * VIP level, VIP privilege and a coin-gain notice. Every added field is a String with a plain
 * getter and setter, and the inherited doctor data comes from the parent class.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>关于：评价Dto</p>
 */

public class EvaluateDto  extends DoctorInfoDto{

    /**
     * These hospital accessors sit above the field declarations; the field itself is declared
     * further down, which Java allows.
     */
    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * OPITON: 病例ID
     */
    private String questionId;


    /**
     * OPITON: 医院
     */
    private String hospital;

    /**
     * OPITON: 关注状况
     */
    private String followState;

    /**
     * OPITON: 综合评价
     */
    private String evaluationGrade;

    /**
     * OPITON: VIP等级
     */
    private String level;

    /**
     * OPITON: Vip特权
     */
    private String privilege;

    /**
     * OPITON: 信赞币获取提醒
     */
    private String increaseCoinNotice;

    /**
     * The remaining accessors do no validation, so values such as evaluationGrade or level are
     * returned exactly as they were set, null included.
     */
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }

    public String getEvaluationGrade() {
        return evaluationGrade;
    }

    public void setEvaluationGrade(String evaluationGrade) {
        this.evaluationGrade = evaluationGrade;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getIncreaseCoinNotice() {
        return increaseCoinNotice;
    }

    public void setIncreaseCoinNotice(String increaseCoinNotice) {
        this.increaseCoinNotice = increaseCoinNotice;
    }
}
