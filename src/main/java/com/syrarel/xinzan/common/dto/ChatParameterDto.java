/*
 * Parameter passed to a chat screen, extending ParameterDto with the question ID and the IDs of
 * the user and the other party.
 */
package com.syrarel.xinzan.common.dto;

import com.syrarel.acommon.dto.ParameterDto;

/**
 * <p>关于：聊天画面参数Dto</p>
 */
public class ChatParameterDto extends ParameterDto {

    /**
     * 问题ID
     */
    private String questionId;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 对方用户ID
     */
    private String otherUserId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Setters store values as given, including null; no field is validated or derived here.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }
}
