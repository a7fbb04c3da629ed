/*
 * Persists one chat conversation row through ActiveAndroid, holding a group ID, the two user Jids,
 * the last message text, an unread count, a last-chat time and a top time. The unread count is
 * kept at zero or above by both its setter and its getter, and the last-chat time is turned into a
 * Date on request rather than stored as one.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "chat_thread")
public class ChatThreadModel extends Model {
    /**
     * 绑定组ID
     */
    @Column(name = "groupId")
    private String groupId;
    /**
     * 当前登录者用户Jid
     */
    @Column(name = "fromJid")
    private String fromJid;
    /**
     * 接收者用户Jid
     */
    @Column(name = "toJid")
    private String toJid;
    /**
     * 最后聊天消息
     */
    @Column(name = "lastChatMessage")
    private String lastChatMessage;
    /**
     * 未读消息数量
     */
    @Column(name = "unreadCount")
    private int unreadCount;

    /**
     * Read by getLastChatDateTime as seconds, which it multiplies by 1000 to get milliseconds.
     */
    @Column(name = "lastChatTime")
    private Long lastChatTime;

    private Date lastChatDateTime;

    /**
     * The Java name Time maps to the column topTime, so queries must use the column name.
     */
    @Column(name = "topTime")
    private Long Time;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFromJid() {
        return fromJid;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public String getLastChatMessage() {
        return lastChatMessage;
    }

    public void setLastChatMessage(String lastChatMessage) {
        this.lastChatMessage = lastChatMessage;
    }

    /**
     * A value loaded straight into the field from the column does not pass through the setter, so
     * a negative count is also reset to 0 here, and the reset is kept in the field.
     */
    public int getUnreadCount() {
        if (unreadCount < 0) {
            unreadCount = 0;
        }
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        if (unreadCount < 0) {
            this.unreadCount = 0;
        } else {
            this.unreadCount = unreadCount;
        }
    }


    public Long getLastChatTime() {
        return lastChatTime;
    }

    public void setLastChatTime(Long lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    /**
     * Example: a lastChatTime of 1500 gives new Date(1500000), that is, 1500000 ms after the
     * epoch.
     */
    public Date getLastChatDateTime() {
        return new Date(lastChatTime * 1000);
    }

    /**
     * Prints only the row id, the two Jids and the unread count.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{ ChatThreadModel: {");
        builder.append("id: ").append(getId());
        builder.append(", cur_user: '" + fromJid + "'");
        builder.append(", to_user: '" + toJid + "'");
        builder.append(", unread_count: '" + unreadCount + "'");
        builder.append("}}");

        return builder.toString();
    }
}
