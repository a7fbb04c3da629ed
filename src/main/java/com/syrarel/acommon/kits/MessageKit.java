package com.syrarel.acommon.kits;

import com.syrarel.acommon.utils.MessageUtils;

/**
 * 消息提示工具类，处理委托给{@link MessageUtils}
 */
public class MessageKit {

    /**
     * 获取消息描述
     *
     * @param formatRes 消息描述字符串资源ID（MessageFormat形式，例如 "{0}不能为空"）
     * @param args      消息描述参数
     */
    public static String getMessage(int formatRes, Object... args) {
        return MessageUtils.getMessage(formatRes, args);
    }

    /**
     * 显示消息描述
     *
     * @param formatRes 消息描述字符串资源ID
     * @param args      消息描述参数
     */
    public static void showToast(int formatRes, Object... args) {
        MessageUtils.showMessageTip(formatRes, args);
    }

    /**
     * 显示消息描述。Null or empty text shows nothing.
     *
     * @param msg 要显示的消息字符串
     */
    public static void showToast(String msg) {
        MessageUtils.showMessageTip(msg);
    }
}
