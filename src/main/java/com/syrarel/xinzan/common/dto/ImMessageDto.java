/*
 * Models one row of the chat message list: the sender, the content (text, or a server path for an
 * image or voice clip, plus a local file path for outgoing media), the send time, and the
 * direction and send state. Each instance gets a random local id when it is created, and that id
 * never changes; messageId holds the server's record ID instead. Confirm and reminder messages get
 * their buttons through addButton calls made in display order, and getButtonList reads them back.
 * businessType starts as NORMAL, while the other enum fields stay null until a setter runs.
 */
package com.syrarel.xinzan.common.dto;

import android.view.View;

import com.syrarel.xinzan.common.enums.ImBusinessType;
import com.syrarel.xinzan.common.enums.ImContentType;
import com.syrarel.xinzan.common.enums.ImMessageType;
import com.syrarel.xinzan.common.enums.ImOperationType;
import com.syrarel.xinzan.common.enums.ImSendStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <p>关于：聊天消息Dto（消息列表的一行）</p>
 */
public class ImMessageDto {

    /**
     * 本地唯一ID：创建时生成，用于从列表中删除某条消息（如确认对话框）
     */
    private String id = UUID.randomUUID().toString();

    /**
     * 服务器的消息ID（聊天记录ID），用于去重和语音播放的识别
     */
    private int messageId;

    /**
     * 发送者用户ID
     */
    private String userId;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 消息内容（文本，或图片、语音的服务器路径）
     */
    private String content;

    /**
     * 本地文件路径（发送的图片、语音）
     */
    private String localFilePath;

    /**
     * 语音时长（秒）
     */
    private Integer audioDuration;

    /**
     * 发送时间（毫秒）
     */
    private long sendTime;

    /**
     * 消息类型
     */
    private ImMessageType messageType;

    /**
     * 内容类型
     */
    private ImContentType contentType;

    /**
     * 发送/接收
     */
    private ImOperationType operationType;

    /**
     * 发送状态
     */
    private ImSendStatus sendStatus;

    /**
     * 业务类型（默认为普通消息）
     */
    private ImBusinessType businessType = ImBusinessType.NORMAL;

    /**
     * 消息中的按钮
     */
    private List<ImMessageButtonDto> buttonList = new ArrayList<ImMessageButtonDto>();

    /**
     * There is no setter, so this UUID string stays the same for the life of the object. Two rows
     * that share a server messageId still have different local ids.
     */
    public String getId() {
        return id;
    }

    /**
     * A primitive int, so it reads 0 until setMessageId is called. Deduplication by this value
     * cannot tell apart rows that never had it set.
     */
    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    /**
     * A boxed Integer, so null means no duration was set. The primitive fields messageId and
     * sendTime default to 0 instead.
     */
    public Integer getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Integer audioDuration) {
        this.audioDuration = audioDuration;
    }

    /**
     * Milliseconds, while ChatSendMessageRequestDto and IllnessDescribeRequestDto carry send time
     * as seconds in text. Moving between them means dividing or multiplying by 1000.
     */
    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public ImMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(ImMessageType messageType) {
        this.messageType = messageType;
    }

    public ImContentType getContentType() {
        return contentType;
    }

    public void setContentType(ImContentType contentType) {
        this.contentType = contentType;
    }

    public ImOperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(ImOperationType operationType) {
        this.operationType = operationType;
    }

    public ImSendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(ImSendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Returns NORMAL unless a setter changed it. setBusinessType(null) replaces the default with
     * null.
     */
    public ImBusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(ImBusinessType businessType) {
        this.businessType = businessType;
    }

    /**
     * Returns the list field itself, not a copy. Adding to or removing from the result changes
     * this message's buttons.
     */
    public List<ImMessageButtonDto> getButtonList() {
        return buttonList;
    }

    /**
     * 添加按钮，按添加顺序显示（确认消息：第一个为确定，第二个为取消）
     */
    public void addButton(String text, View.OnClickListener onClickListener) {
        // Each call makes a new button object. Adding the same text twice gives two buttons, and
        // the list is never null because it is created with the message.
        buttonList.add(new ImMessageButtonDto(text, onClickListener));
    }
}
