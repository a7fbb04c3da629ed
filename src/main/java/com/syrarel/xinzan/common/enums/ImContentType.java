package com.syrarel.xinzan.common.enums;

/**
 * Media kind of a message body; CONFIRM marks a click-to-confirm message.
 */
public enum ImContentType {
    /**
     * 文本
     */
    TEXT,
    /**
     * 音频
     */
    AUDIO,
    /**
     * 文件
     */
    FILE,
    /**
     * 视频
     */
    VIDEO,
    /**
     * 动图
     */
    GIF,
    /**
     * 图片
     */
    IMAGE,
    /**
     * 点击确认
     */
    CONFIRM;

}
