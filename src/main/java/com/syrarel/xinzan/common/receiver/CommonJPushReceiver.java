/*
 * Turns a JPush custom message into a SystemMessageModel, lets a subclass process it, then
 * delivers it as either a notification or an in-app broadcast. doMessageReceivedEvent drives the
 * flow: toMessageBody parses the extras, processSystemMessage decides whether delivery stops, and
 * the app's foreground or background state picks sendBroadcast or sendNotification. Notification
 * opened and received events are only passed on to the base receiver.
 */
package com.syrarel.xinzan.common.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.BroadcastKit;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.dto.MessageBodyDto;
import com.syrarel.xinzan.common.jpush.BaseJPushReceiver;
import com.syrarel.xinzan.common.model.SystemMessageModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息推送
 *
 */
public abstract class CommonJPushReceiver extends BaseJPushReceiver {
    /**
     * Result codes for processSystemMessage are compared with ==, so only exactly 1 skips
     * delivery; 16, or the combined 1 | 16 = 17, goes on to delivery.
     */
    protected static final int SKIP_NOTIFICATION = 1;
    protected static final int CONTINUE = 1 << 4;

    @Override
    public void doMessageReceivedEvent(Context context, Intent intent) {
        super.doMessageReceivedEvent(context, intent);

        Bundle bundle = intent.getExtras();
        MessageBodyDto messageBody = toMessageBody(bundle);

        SystemMessageModel systemMessage = new SystemMessageModel();
        systemMessage.setMessageBody(messageBody);
        systemMessage.setMessageType(messageBody.getMessageType());
        systemMessage.setMessageContent(messageBody.getMessageContent());
        // The receive time is set locally in milliseconds when the message is handled; it is not
        // taken from the push.
        systemMessage.setReceiveTime(System.currentTimeMillis());
        systemMessage.setDoctorId(messageBody.getDoctorId());
        systemMessage.setQuestionId(messageBody.getQuestionId());

        // 处理系统消息
        int handleResultCode = processSystemMessage(systemMessage);

        // 如果跳过通知
        if (handleResultCode == SKIP_NOTIFICATION) {
            return;
        }

        // 后台处理
        if (ApplicationKit.isApplicationInBackground(context)) {
            WALog.d(TAG, "在后台");
            sendNotification(systemMessage);
        } else {// 前台处理
            WALog.d(TAG, "在前台");
            sendBroadcast(systemMessage);
        }
    }

    protected MessageBodyDto toMessageBody(Bundle bundle) {
        MessageBodyDto messageBody = new MessageBodyDto();

        // message content
        String messageContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        messageBody.setMessageContent(messageContent);

        // extra
        String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
        Map<String, String> extraParams = GsonKit.fromJson(extraJson,
                new TypeToken<Map<String, String>>() {
                }.getType());
        if (extraParams == null) {
            extraParams = new HashMap<String, String>();
        }

        // message type
        if (extraParams.containsKey("msgTp")) {
            messageBody.setMessageType(extraParams.get("msgTp"));
            extraParams.remove("msgTp");
        }

        // params
        messageBody.setParams(extraParams);

        return messageBody;
    }

    /**
     * 处理系统消息
     */
    protected abstract int processSystemMessage(SystemMessageModel systemMessage);

    @Override
    public void doNotificationOpenedEvent(Context context, Intent intent) {
        super.doNotificationOpenedEvent(context, intent);
    }

    @Override
    public void doNotificationReceivedEvent(Context context, Intent intent) {
        super.doNotificationReceivedEvent(context, intent);
    }

    protected void sendBroadcast(SystemMessageModel systemMessage) {
        Intent intent = new Intent();
        intent.setAction(IntentAction.SYSTEM_MESSAGE);

        Bundle bundle = new Bundle();
        // Receivers read the model under the key parameter_dto, so SystemMessageModel must be
        // Parcelable.
        bundle.putParcelable("parameter_dto", systemMessage);
        intent.putExtras(bundle);

        BroadcastKit.sendOrderedBroadcast(intent);
    }

    /**
     * 系统推送消息
     */
    protected void sendNotification(SystemMessageModel systemMessage) {
    }
}
