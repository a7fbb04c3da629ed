package com.syrarel.acommon.enums;

/**
 * 应用内广播的Action
 */
public interface IntentAction {

    /** 收到系统消息 */
    String SYSTEM_MESSAGE = "com.syrarel.acommon.intent.action.SYSTEM_MESSAGE";

    /** 未读消息数量变更 */
    String CHANGE_UNREAD_COUNT = "com.syrarel.acommon.intent.action.CHANGE_UNREAD_COUNT";

    /** 画面上的系统消息变更 */
    String CHANGE_SYSTEM_MESSAGE_ON_SCREEN = "com.syrarel.acommon.intent.action.CHANGE_SYSTEM_MESSAGE_ON_SCREEN";
}
