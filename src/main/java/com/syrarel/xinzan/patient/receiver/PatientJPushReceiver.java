/*
 * Handles pushed system messages for the patient app. processSystemMessage treats type "46" by
 * fetching call details and, on success, launching the outgoing video call screen with the
 * remaining time, returning 1; any other type reloads system messages and returns 16.
 * sendNotification takes its tap target from PatientCommonKit.getMessageJumpIntent, falling back
 * to MainActivity, and posts it with the unread count. Types "23" and "54" offset the notification
 * id by a numeric question id and are posted once per resulting id.
 */
package com.syrarel.xinzan.patient.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.NotificationKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.dao.SystemMessageDao;
import com.syrarel.xinzan.common.dto.requestdto.PhoneVideoInfoRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoInfoResponseDto;
import com.syrarel.xinzan.common.cyvabex.CyvaBexHelper;
import com.syrarel.xinzan.common.cyvabex.CyvaBexVideoCallOutActivity;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.model.SystemMessageModel;
import com.syrarel.xinzan.common.receiver.CommonJPushReceiver;
import com.syrarel.xinzan.common.sharepref.NotificationInfo;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;
import com.syrarel.xinzan.patient.ui.MainActivity;

public class PatientJPushReceiver extends CommonJPushReceiver {
    /**
     * Decoded on the first notification and reused by this receiver instance afterwards.
     */
    Bitmap logo = null;

    @Override
    protected int processSystemMessage(SystemMessageModel messageModel) {
        // Read up front but used only by the non-"46" branch.
        String userId = PatientLoginUserDto.i().getUserId();

        if("46".equals(messageModel.getMessageType())) {
            final String bnsKey = messageModel.getMessageBody().getBusinessKey();
            // Without a token and business key no request is made, yet type "46" still returns 1.
            if(StringKit.isNotBlank(PatientLoginUserDto.i().getToken()) && StringKit.isNotBlank(bnsKey)){
                PhoneVideoInfoRequestDto requestDto = new PhoneVideoInfoRequestDto();
                requestDto.setToken(PatientLoginUserDto.i().getToken());
                requestDto.setBuyDetailId(bnsKey);
                RequestKit.sendRequest(PatientUrls.PHONEVIDEO_GETPHONEVIDEOINFO, requestDto, new BaseResponseListener((Context) null, PhoneVideoInfoResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        super.processSuccess(responseDto);
                        PhoneVideoInfoResponseDto responseDtoData = (PhoneVideoInfoResponseDto)responseDto.getData();
                        // Purchased duration minus used duration, times 60: "30" and "12" give 18,
                        // then 1080.
                        int durationInt = Integer.valueOf(responseDtoData.getDuration()) - Integer.valueOf(responseDtoData.getUsedDuration());
                        int durationtime = durationInt*60;
                        Intent newIntent = new Intent(PatientJPushReceiver.this.mContext, CyvaBexVideoCallOutActivity.class);
                        newIntent.putExtra("parameter_dto", CyvaBexVideoCallOutActivity.newParameterDto(ConfigURL.makeGetFileUrl(PatientLoginUserDto.i().getAvatar()), PatientLoginUserDto.i().getName(), ConfigURL.makeGetFileUrl(responseDtoData.getDoctorHeadPic()), responseDtoData.getDoctorName(), responseDtoData.getDoctorId(), durationtime, bnsKey, PatientUrls.PHONEVIDEO_GETPHONEVIDEOINFO, PatientUrls.PHONEVIDEO_REDIAL));
                        // Request code 0 with FLAG_UPDATE_CURRENT means a later call replaces
                        // these extras; the pending intent is sent at once instead of being
                        // attached to a notification.
                        final PendingIntent pendingIntent = PendingIntent.getActivity(PatientJPushReceiver.this.mContext, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        try{
                            pendingIntent.send(PatientJPushReceiver.this.mContext, 0, newIntent);
                        }catch(PendingIntent.CanceledException e){
                            // A cancelled pending intent is only logged.
                            Log.e(PatientJPushReceiver.this.TAG, "发起视频失败", e);
                        }

                        // CyvaBex login runs only after the call screen was launched and only when
                        // a user id is present.
                        if (StringKit.isNotEmpty(PatientLoginUserDto.i().getUserId())) {
                            CyvaBexHelper.i().login(PatientLoginUserDto.i().getUserId(), PatientLoginUserDto.i().getToken());
                        }
                    }
                });
            }
            return 1;
        } else {
            // Types other than "46" are not handled from the body here; messages are reloaded for
            // the current user.
            CommonKit.loadSystemMessageFromServer(userId, PatientLoginUserDto.i().getToken());
            return 16;
        }
    }

    @Override
    protected void sendNotification(SystemMessageModel messageModel) {
        if (logo == null) {
            logo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
        }

        // Building this Intent can itself switch MainActivity to tab 1 for types routed to the
        // service tab.
        Intent nextIntent = PatientCommonKit.getMessageJumpIntent(mContext, messageModel);

        if (nextIntent == null) {
            // Guarantees the notification always has a tap target.
            nextIntent = new Intent(mContext, MainActivity.class);
        }

        // A request code taken from the current time keeps each notification's pending intent, and
        // its extras, apart from those of earlier notifications that target the same activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        int notificationId = BaseApplication.i().getNotificationId();
        // Counted before posting and handed to NotificationKit with the notification.
        int unreadMessageCount = SystemMessageDao.i().getUnreadMessageCount(PatientLoginUserDto.i().getUserId());

        if ("23".equals(messageModel.getMessageType()) || "54".equals(messageModel.getMessageType())) {
            String questionId = messageModel.getMessageBody().getQuestionId();
            // Example: base id 100 and question id "25" give 125; a non-numeric question id keeps
            // the base id.
            if (StringKit.isNumeric(questionId)) {
                notificationId += Integer.valueOf(questionId);
            }

            // The status is set to 1 before sending, so a later message mapping to the same id is
            // not posted again.
            if (!NotificationInfo.i().isAlreadyNotified(notificationId)) {
                NotificationInfo.i().setStatus(notificationId, 1);
                NotificationKit.sendNotification(mContext, notificationId, R.drawable.app_logo, logo, "系统通知",
                        messageModel.getMessageContent(), pendingIntent, unreadMessageCount);

            }

        } else {
            // Other types are posted with the base id and no duplicate check.
            NotificationKit.sendNotification(mContext, notificationId, R.drawable.app_logo, logo, "系统通知",
                    messageModel.getMessageContent(), pendingIntent, unreadMessageCount);
        }
    }
}
