/*
 * Models a list of system messages inside ResponseDto. Gson fills system_message_list with
 * SystemMessage objects, each holding an id, a type id, content, a parameter string and a publish
 * time, all as strings copied from the JSON.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 系统消息列表.
 * 
 */
public class SystemMessageListResponseDto {

    /**
     * 系统消息列表.
     */
    private List<SystemMessage> system_message_list;

    /**
     * Gives Gson the full generic type; a plain class literal would lose the ResponseDto type
     * argument to erasure.
     */
    public static Type getType() {

        return new TypeToken<ResponseDto<SystemMessageListResponseDto>>() {
        }.getType();
    }

    public List<SystemMessage> getSystemMessageList() {
        return system_message_list;
    }

    public void setSystemMessageList(List<SystemMessage> systemMessageList) {
        this.system_message_list = systemMessageList;
    }

    /**
     * Static nested, so Gson instantiates each element directly. The field names double as the
     * JSON keys, so renaming one drops that value.
     */
    public static class SystemMessage {

        /**
         * 消息id.
         */
        private String notice_id;
        /**
         * 消息类别.
         */
        private String msg_type_id;
        /**
         * 消息内容.
         */
        private String notice_content;
        /**
         * 消息参数.
         */
        private String notice_param;
        /**
         * 消息发布时间.
         */
        private String insert_dt;

        public String getNoticeId() {
            return notice_id;
        }

        public void setNoticeId(String noticeId) {
            this.notice_id = noticeId;
        }

        /**
         * The type id is not mapped to a fixed set here, so unknown values pass through unchanged.
         */
        public String getMsgTypeId() {
            return msg_type_id;
        }

        public void setMsgTypeId(String msgTypeId) {
            this.msg_type_id = msgTypeId;
        }

        public String getNoticeContent() {
            return notice_content;
        }

        public void setNoticeContent(String noticeContent) {
            this.notice_content = noticeContent;
        }

        /**
         * The parameter is opaque text here; any structure inside it is left to whoever reads it.
         */
        public String getNoticeParam() {
            return notice_param;
        }

        public void setNoticeParam(String noticeParam) {
            this.notice_param = noticeParam;
        }

        public String getInsertDt() {
            return insert_dt;
        }

        public void setInsertDt(String insertDt) {
            this.insert_dt = insertDt;
        }

    }

}
