/*
 * Message kinds, each paired with a string code and a Chinese label; only the code can be read
 * from outside.
 */
package com.syrarel.xinzan.common.enums;

public enum ImMessageType {
    /**
     * CHAT_TEXT
     */
    CHAT_TEXT("1", "文本"),
    /**
     * CHAT_IMAGE
     */
    CHAT_IMAGE("2", "图片"),
    /**
     * CHAT_AUDIO
     */
    CHAT_AUDIO("3", "语音"),
    /**
     * DIALOG
     */
    DIALOG("4", "对话框");

    private String value;
    private String name;

    private ImMessageType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Gives the code, for example CHAT_IMAGE returns "2".
     */
    public String getValue() {
        return this.value;
    }

}
