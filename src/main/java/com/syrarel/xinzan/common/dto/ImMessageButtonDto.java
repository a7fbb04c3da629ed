/*
 * Holds one button shown inside a chat message. The label text and click listener are fixed at
 * construction, and the class only lets them be read afterwards.
 */
package com.syrarel.xinzan.common.dto;

import android.view.View;

/**
 * <p>关于：聊天消息中的按钮（确认消息、提醒消息）</p>
 */
public class ImMessageButtonDto {

    /**
     * 按钮文字
     */
    private String text;

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener;

    public ImMessageButtonDto(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.onClickListener = onClickListener;
    }

    public String getText() {
        return text;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
