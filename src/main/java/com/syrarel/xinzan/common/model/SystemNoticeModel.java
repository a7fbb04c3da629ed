/*
 * Persists a pushed system notice for a logged-in user through ActiveAndroid, with its key, type,
 * content, read flag, receive time, red-dot type and unread count. It also implements
 * Serializable, so an instance can be put into an Intent or a Bundle as a Serializable extra. The
 * accessors pass values through unchanged; only the read flag and the unread count have starting
 * values, both 0 on a new instance.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 系统推送Model
 * 
 */
@Table(name = "system_notice")
public class SystemNoticeModel extends Model implements Serializable {

    /**
     * 登录用户Id
     */
    @Column(name = "login_user_id")
    private String loginUserId;

    /**
     * 消息Key
     */
    @Column(name = "message_key")
    private String messageKey;

    /**
     * 消息类型
     */
    @Column(name = "message_type")
    private String messageType;

    /**
     * 消息内容
     */
    @Column(name = "message_content")
    private String messageContent;

    /**
     * 消息已读标识
     */
    @Column(name = "read_status")
    private int readStatus = 0;

    /**
     * 接收时间
     */
    @Column(name = "receive_time")
    private Long receiveTime;

    /**
     * 红点类型
     */
    @Column(name = "red_point_type")
    private String redPointType;

    /**
     * 未读消息数量
     */
    @Column(name = "unread_count")
    private int unreadCount = 0;

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Starts at 0 on a new instance; the setter accepts any int.
     */
    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Boxed Long, so it is null until it is set.
     */
    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getRedPointType() {
        return redPointType;
    }

    public void setRedPointType(String redPointType) {
        this.redPointType = redPointType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Stores any int, negatives included; unlike ChatThreadModel, nothing here clamps it at zero.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

}
