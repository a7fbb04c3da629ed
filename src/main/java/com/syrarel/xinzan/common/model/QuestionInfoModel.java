/*
 * Maps one row of question_info, kept per question on the device: its type, its reply and refund
 * status, and three timestamps. The statuses are free strings and the times are primitive longs,
 * so an unset time reads 0 rather than null. The indexed question_id is not declared unique.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 问题相关信息Model：本地记录问题的状态和等待回复的计时（毫秒）
 */
@Table(name = "question_info")
public class QuestionInfoModel extends Model {

    /**
     * 问题ID
     */
    @Column(name = "question_id", index = true)
    private String questionId;

    /**
     * 问题类型
     */
    @Column(name = "question_type")
    private String questionType;

    /**
     * 回复状态
     */
    @Column(name = "reply_status")
    private String replyStatus;

    /**
     * 退款状态
     */
    @Column(name = "refund_status")
    private String refundStatus;

    /**
     * 创建时间
     */
    @Column(name = "creation_time")
    private long creationTime;

    /**
     * 最后等待回复时间（开始等待医生回复的时间）
     */
    @Column(name = "last_wait_reply_time")
    private long lastWaitReplyTime;

    /**
     * 退款提示时间
     */
    @Column(name = "refund_hint_time")
    private long refundHintTime;

    /**
     * question_id is the lookup key. Saving a fresh model with an id that is already stored adds a
     * second row.
     */
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getLastWaitReplyTime() {
        return lastWaitReplyTime;
    }

    /**
     * The time is stored as given, and 0 means it was never set.
     */
    public void setLastWaitReplyTime(long lastWaitReplyTime) {
        this.lastWaitReplyTime = lastWaitReplyTime;
    }

    public long getRefundHintTime() {
        return refundHintTime;
    }

    /**
     * Like the other times, it is stored in milliseconds as given, with no check that it comes
     * after creationTime.
     */
    public void setRefundHintTime(long refundHintTime) {
        this.refundHintTime = refundHintTime;
    }
}
