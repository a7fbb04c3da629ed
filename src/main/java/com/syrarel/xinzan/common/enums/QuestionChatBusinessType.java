/*
 * Question chat business codes: "1" system message, "2" normal message.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionChatBusinessType {
    /**
     * 系统消息
     */
    String SYSTEM_MESSAGE = "1";

    /**
     * 普通消息
     */
    String NORMAL_MESSAGE = "2";
}
