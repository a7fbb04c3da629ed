/*
 * Holds a parsed push message: a type code, a content string, and every other push parameter kept
 * as a string-to-string map. The typed getters are lookups into that map by PushMessageKey short
 * keys. Nothing is converted, so each getter returns the raw string, or null when the key is
 * missing. setParams replaces the whole map, and addParam merges more entries into it.
 */
package com.syrarel.xinzan.common.dto;

import com.syrarel.xinzan.common.enums.PushMessageKey;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>关于：推送消息体Dto</p>
 * <p>消息类型和消息内容之外的推送参数（JPush的extra，或系统消息的notice_param）原样保存在参数Map中，
 * 各项目按PushMessageKey的短key读取，例如问题ID为"qId"。</p>
 */
public class MessageBodyDto {

    /**
     * 消息类型（msgTp）
     */
    private String messageType;

    /**
     * 消息内容
     */
    private String messageContent;

    /**
     * 推送参数
     */
    private Map<String, String> params = new HashMap<String, String>();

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
     * 替换全部推送参数，null时清空
     */
    public void setParams(Map<String, String> params) {
        // A new map is made before copying, so the caller's map is never stored here, and later
        // changes to it do not show up in this object. Passing null leaves the new map empty,
        // because addParam skips null.
        this.params = new HashMap<String, String>();
        addParam(params);
    }

    /**
     * 追加推送参数，相同key时覆盖
     */
    public void addParam(Map<String, String> params) {
        if (params != null) {
            if (this.params == null) {
                this.params = new HashMap<String, String>();
            }
            // putAll overwrites matching keys. For example, an existing qId=1 merged with an
            // incoming qId=2 leaves qId=2, and keys that appear only in the old map stay.
            this.params.putAll(params);
        }
    }

    /**
     * Returns null whether the key is absent or the map itself is null. A caller therefore cannot
     * tell a missing parameter from an empty body.
     */
    private String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    /**
     * 问题ID
     */
    public String getQuestionId() {
        // Each getter from here on is the same lookup with a different PushMessageKey constant.
        // IDs come back as strings, so a caller that needs a number must parse it and handle null.
        return getParam(PushMessageKey.QUESTION_ID);
    }

    /**
     * 医生ID
     */
    public String getDoctorId() {
        return getParam(PushMessageKey.DOCTOR_ID);
    }

    /**
     * 对方医生ID
     */
    public String getOtherDoctorId() {
        return getParam(PushMessageKey.OTHER_DOCTOR_ID);
    }

    /**
     * 律师ID
     */
    public String getLawyerId() {
        return getParam(PushMessageKey.LAWYER_ID);
    }

    /**
     * 转诊ID
     */
    public String getTreatmentId() {
        return getParam(PushMessageKey.TREATMENT_ID);
    }

    /**
     * 业务KEY
     */
    public String getBusinessKey() {
        return getParam(PushMessageKey.BUSINESS_KEY);
    }

    /**
     * 业务类型
     */
    public String getBusinessType() {
        return getParam(PushMessageKey.BUSINESS_TYPE);
    }

    /**
     * 沟通方式
     */
    public String getCommunicationType() {
        return getParam(PushMessageKey.COMMUNICATION_TYPE);
    }

    /**
     * ID（如资讯ID）
     */
    public String getId() {
        return getParam(PushMessageKey.ID);
    }

    /**
     * URL
     */
    public String getUrl() {
        return getParam(PushMessageKey.URL);
    }

    /**
     * 红点类型
     */
    public String getRedPointType() {
        return getParam(PushMessageKey.RED_POINT_TYPE);
    }
}
