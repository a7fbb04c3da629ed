/*
 * Stores one system message per ActiveAndroid row and passes it between components as a
 * Parcelable. The body is kept as a JSON string: setMessageBody serializes a MessageBodyDto
 * through GsonKit, and getMessageBody parses it back on each call. writeToParcel and CREATOR must
 * keep the same field order, starting with the row id. When that id names a row that still exists,
 * the receiver gets the freshly loaded row instead of the parcelled values.
 */
package com.syrarel.xinzan.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.xinzan.common.dto.MessageBodyDto;

/**
 * 系统消息Model
 * <p>消息体（MessageBodyDto）以JSON保存在message_body列中。
 * 推送到达时作为广播的"parameter_dto"传递，所以实现Parcelable。</p>
 */
@Table(name = "system_message")
public class SystemMessageModel extends Model implements Parcelable {

    /**
     * 登录用户ID
     */
    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * 消息ID（服务器的通知ID）
     */
    @Column(name = "message_id", index = true)
    private Long messageId;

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
     * 消息体（JSON）
     */
    @Column(name = "message_body")
    private String messageBody;

    /**
     * 消息KEY（问题ID、转诊ID或业务KEY）
     */
    @Column(name = "message_key")
    private String messageKey;

    /**
     * 消息时间（服务器的登录时间）
     */
    @Column(name = "message_time")
    private String messageTime;

    /**
     * 问题ID
     */
    @Column(name = "question_id")
    private String questionId;

    /**
     * 医生ID
     */
    @Column(name = "doctor_id")
    private String doctorId;

    /**
     * 消息已读标识（0:未读 1:已读）
     */
    @Column(name = "read_status")
    private int readStatus = 0;

    /**
     * 接收时间
     */
    @Column(name = "receive_time")
    private Long receiveTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * This is a boxed Long, so an unset message id stays null rather than 0.
     */
    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * 消息体。未设置时返回空的消息体（各项目为null），不返回null
     */
    public MessageBodyDto getMessageBody() {
        // The stored JSON is parsed on every call. Edits to the returned object are not written
        // back to messageBody until the object is passed to setMessageBody.
        MessageBodyDto body = GsonKit.fromJson(messageBody, MessageBodyDto.class);
        // Whenever GsonKit returns null, callers get an empty MessageBodyDto instead, so they can
        // read its fields without a null check.
        return body == null ? new MessageBodyDto() : body;
    }

    public void setMessageBody(MessageBodyDto messageBody) {
        // A null body clears the column rather than storing serialized JSON.
        this.messageBody = messageBody == null ? null : GsonKit.toJson(messageBody);
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The row id goes first so that createFromParcel can read it before the fields. writeValue
        // is used for the Long values because it accepts null, which writeLong cannot.
        dest.writeValue(getId());
        dest.writeString(userId);
        dest.writeValue(messageId);
        dest.writeString(messageType);
        dest.writeString(messageContent);
        dest.writeString(messageBody);
        dest.writeString(messageKey);
        dest.writeString(messageTime);
        dest.writeString(questionId);
        dest.writeString(doctorId);
        dest.writeInt(readStatus);
        // Every write here must be matched by a read at the same position in createFromParcel.
        // Adding a field to one side without the other shifts all later reads.
        dest.writeValue(receiveTime);
    }

    public static final Parcelable.Creator<SystemMessageModel> CREATOR = new Parcelable.Creator<SystemMessageModel>() {

        /**
         * 已保存的消息（有Id）从数据库重新读取，使getId()和更新已读状态等处理可以继续使用；
         * 未保存或已删除的消息按传来的内容重建
         */
        @Override
        public SystemMessageModel createFromParcel(Parcel source) {
            // This same loader is passed to each readValue call that rebuilds a Long written with
            // writeValue.
            ClassLoader classLoader = SystemMessageModel.class.getClassLoader();
            Long id = (Long) source.readValue(classLoader);
            // All fields are read even when a saved row will be returned, because the parcel must
            // be consumed in order. Returning early would misalign any data read after this
            // object.
            SystemMessageModel message = new SystemMessageModel();
            message.userId = source.readString();
            message.messageId = (Long) source.readValue(classLoader);
            message.messageType = source.readString();
            message.messageContent = source.readString();
            message.messageBody = source.readString();
            message.messageKey = source.readString();
            message.messageTime = source.readString();
            message.questionId = source.readString();
            message.doctorId = source.readString();
            message.readStatus = source.readInt();
            message.receiveTime = (Long) source.readValue(classLoader);
            if (id != null) {
                // Model.load queries the database on the thread that unparcels the message. The
                // loaded row reflects the current database state, such as a readStatus changed
                // since parcelling, and replaces the parcelled copy entirely.
                SystemMessageModel saved = Model.load(SystemMessageModel.class, id);
                if (saved != null) {
                    return saved;
                }
            }
            // This rebuilt message has a null id, so a later save() inserts it as a new row.
            return message;
        }

        @Override
        public SystemMessageModel[] newArray(int size) {
            return new SystemMessageModel[size];
        }
    };
}
