/*
 * Describes one tool button in the chat input panel: its view ID, icon resource and label. The
 * view ID is passed back on click and is also used as a screen request code.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>关于：聊天输入框的工具按钮（图片、拍照、申请退款等）</p>
 */
public class ImMessageInputToolDto {

    /**
     * 按钮的View ID，点击时回传，也作为画面请求码使用
     */
    private int viewId;

    /**
     * 图标资源ID
     */
    private int imageResourceId;

    /**
     * 按钮文字
     */
    private String text;

    public ImMessageInputToolDto(int viewId, int imageResourceId, String text) {
        this.viewId = viewId;
        this.imageResourceId = imageResourceId;
        this.text = text;
    }

    public int getViewId() {
        return viewId;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getText() {
        return text;
    }

    /**
     * Only the label can change after construction. The view ID and icon resource stay fixed, so a
     * request code tied to the view ID never shifts.
     */
    public void setText(String text) {
        this.text = text;
    }
}
