package com.syrarel.xinzan.patient.dto;

import com.syrarel.xinzan.common.dto.DoctorInfoDto;

/**
 * <p>关于：送心意Dto</p>
 * The doctor fields come from DoctorInfoDto; this adds the question, the follow state and the
 * gift itself (amount and message).
 */
public class ExpressGratitudeDto extends DoctorInfoDto {

    /**
     * OPITON: 病例ID
     */
    private String questionId;

    /**
     * OPITON: 关注状况
     */
    private String followState;

    /**
     * 心意金额（元）
     */
    private int amount;

    /**
     * 留言
     */
    private String message;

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

    public int getAmount() {
        return amount;
    }

    /**
     * <p>@param amount 心意金额，已校验为正整数的输入</p>
     */
    public void setAmount(String amount) {
        this.amount = Integer.valueOf(amount);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
