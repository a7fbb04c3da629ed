/*
 * Four kinds of IM message business: normal, system notice, confirm and alert dialog.
 */
package com.syrarel.xinzan.common.enums;

public enum ImBusinessType {
    /**
     * 普通消息
     */
    NORMAL,

    /**
     * 系统消息
     */
    SYSTEM_NOTICE,

    /**
     * 确认消息
     */
    CONFIRM,

    /**
     * 弹窗消息
     */
    ALERT_DIALOG;

}
