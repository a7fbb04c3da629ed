/*
 * Validates the stored patient login token with the server, maps a system message to the Intent
 * that opens its screen, and shows point and level-up notices. checkToken copies the server's user
 * fields into PatientLoginUserDto.i(). In onAfterResponse it then passes the stored sub-account
 * values to CCPHelper.init and calls the listener. getMessageJumpIntent dispatches on the message
 * type string and, for several types, on the body's communication or business type, sharing
 * gotoAppointmentDetail for the appointment screens. pointIncreases sends the hint bar as a local
 * broadcast before any level-up dialog.
 */
package com.syrarel.xinzan.patient.kits;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.BroadcastKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.listener.SimpleListener;
import com.syrarel.xinzan.common.ccp.CCPHelper;
import com.syrarel.xinzan.common.dto.MessageBodyDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.model.SystemMessageModel;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.ui.activity.WebActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.requestdto.CheckTokenRequestDto;
import com.syrarel.xinzan.patient.responsedto.CheckTokenResponseDto;
import com.syrarel.xinzan.patient.service.FloatNoticeService;
import com.syrarel.xinzan.patient.ui.AccountBalanceFragment;
import com.syrarel.xinzan.patient.ui.AdditionalOpinionFragment;
import com.syrarel.xinzan.patient.ui.AppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.ImageTextConsultDetailFragment;
import com.syrarel.xinzan.patient.ui.LevelUpDialogFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.MyPrivilegeFragment;
import com.syrarel.xinzan.patient.ui.MyTaskFragment;
import com.syrarel.xinzan.patient.ui.PInformationDetailActivity;
import com.syrarel.xinzan.patient.ui.PPhoneVideoAppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;
import com.syrarel.xinzan.patient.ui.PatientVipChatActivity;
import com.syrarel.xinzan.patient.ui.TransferDetailFragment;

public class PatientCommonKit {
    /**
     * Runs the check with no listener, so nothing is notified when it finishes.
     */
    public static void checkToken() {
        checkToken(null);
    }

    /**
     * A request is sent only when a token is stored; with a null or empty token the listener's
     * onAfter is called straight away, without touching login state or CCPHelper.
     */
    public static void checkToken(final SimpleListener listener) {
        // Captured before the request because the success handler replaces the stored token with
        // the returned access token, while the message reload at the end still uses this value.
        final String token = PatientLoginUserDto.i().getToken();

        if (StringKit.isNotEmpty(token)) {
            CheckTokenRequestDto requestDto = new CheckTokenRequestDto();
            requestDto.setToken(token);

            // The response data is parsed as CheckTokenResponseDto, so getData() below can be cast
            // to it.
            RequestKit.sendRequest(PatientUrls.COMMONRESOURCE_CHECKTOKEN, requestDto, new BaseResponseListener((Activity) null, CheckTokenResponseDto.getType(), false, false) {
                @Override
                protected void processSuccess(ResponseDto responseDto) {
                    // The login flag is set first, then each profile field is overwritten from the
                    // response, including the token.
                    BaseApplication.i().setLogin(true);

                    CheckTokenResponseDto responseDtoData = (CheckTokenResponseDto) responseDto.getData();

                    PatientLoginUserDto.i().setToken(responseDtoData.getAccessToken());
                    PatientLoginUserDto.i().setUserId(responseDtoData.getPatientId());
                    PatientLoginUserDto.i().setName(responseDtoData.getName());
                    PatientLoginUserDto.i().setMobileNo(responseDtoData.getPhone());
                    PatientLoginUserDto.i().setAvatar(responseDtoData.getHeadPic());
                    PatientLoginUserDto.i().setUserLevel(responseDtoData.getLevel());
                    PatientLoginUserDto.i().setGoldCoin(responseDtoData.getAccountCoin());

                    // These four sub-account values are the ones onAfterResponse hands to
                    // CCPHelper.init.
                    PatientLoginUserDto.i().setCcpSubAccount(responseDtoData.getCcpSubAccountsid());
                    PatientLoginUserDto.i().setCcpSubPassword(responseDtoData.getCcpSubToken());
                    PatientLoginUserDto.i().setCcpSubVoipAccount(responseDtoData.getCcpVoipAccount());
                    PatientLoginUserDto.i().setCcpSubVoipPassword(responseDtoData.getCcpVoipPassword());

                    // Uses the patient id from the response but the token read before the request,
                    // not the newly stored access token.
                    CommonKit.loadSystemMessageFromServer(responseDtoData.getPatientId(), token);
                }

                @Override
                protected void processFailure(ResponseDto responseDto) {
                    BaseApplication.i().logout();
                }

                @Override
                protected void onAfterResponse() {
                    super.onAfterResponse();
                    // On success these are the values just copied from the response; otherwise
                    // whatever PatientLoginUserDto.i() still holds.
                    CCPHelper.init(PatientLoginUserDto.i().getCcpSubAccount(), PatientLoginUserDto.i().getCcpSubPassword(), PatientLoginUserDto.i().getCcpSubVoipAccount(), PatientLoginUserDto.i().getCcpSubVoipPassword());

                    // Called after CCPHelper.init, so the listener runs once the sub-account has
                    // been passed on.
                    if (listener != null) {
                        listener.onAfter();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onAfter();
            }
        }
    }

    /**
     * Matches messageType and, for some types, body fields to pick a screen. It returns null for
     * unmatched types, for type "1" with a blank URL, and for types "26", "29" and "44" whose
     * business type isn't "2". Type "45", and type "28" with business type "1", also return null
     * but switch MainActivity to tab 1 as a side effect.
     */
    public static Intent getMessageJumpIntent(Context context, SystemMessageModel messageModel) {
        Intent nextIntent;
        MessageBodyDto messageBody = messageModel.getMessageBody();
        String messageType = messageModel.getMessageType();

        if ("1".equals(messageType)) {
            String url = messageBody.getUrl();

            if (StringKit.isNotBlank(url)) {
                return CommonKit.getSecondActivity(context, WebActivity.class, WebActivity.newParameterDto(url));
            }
        } else if ("21".equals(messageType)) {
            String doctorId = messageBody.getDoctorId();

            return CommonKit.getSecondActivity(context, ImageTextConsultDetailFragment.newParameterDto(doctorId));
        } else if ("23".equals(messageType) || "22".equals(messageType)) {
            String communicationType = messageBody.getCommunicationType();

            // Communication types "7" and "8" both open the VIP chat, with the last argument true
            // only for "7"; any other value, null included, opens the regular chat keyed by the
            // message's question id.
            if ("7".equals(communicationType) || "8".equals(communicationType)) {
                Class activityClass = PatientVipChatActivity.class;
                ParameterDto parameterDto = PatientVipChatActivity.newParameterDto(messageModel.getQuestionId(), PatientLoginUserDto.i().getUserId(), R.layout.fragment_system_message, "7".equals(communicationType));
                nextIntent = CommonKit.getSecondActivity(context, activityClass, parameterDto);
            } else {
                Class activityClass = PatientChatActivity.class;
                ParameterDto parameterDto = PatientChatActivity.newParameterDto(messageModel.getQuestionId(), PatientLoginUserDto.i().getUserId(), R.layout.fragment_system_message);
                nextIntent = CommonKit.getSecondActivity(context, activityClass, parameterDto);
            }

            return nextIntent;
        } else if ("31".equals(messageType)) {
            String communicationType = messageBody.getCommunicationType();
            String businessKey = messageBody.getBusinessKey();

            // Yields null when the communication type is not "2", "3", "5" or "6".
            return gotoAppointmentDetail(context, communicationType, businessKey);
        } else if ("24".equals(messageType) || "32".equals(messageType) || "33".equals(messageType) || "35".equals(messageType)
                || "40".equals(messageType) || "43".equals(messageType)) {
            // All six of these types open the account balance screen with no parameters.
            return CommonKit.getSecondActivity(context, AccountBalanceFragment.newParameterDto());
        } else if ("28".equals(messageType)) {
            // Any business type other than "1", null included, routes by communication type; "1"
            // only switches tabs and then falls through to the final null.
            if(!"1".equals(messageBody.getBusinessType())){
                String communicationType = messageBody.getCommunicationType();
                String businessKey = messageBody.getBusinessKey();

                if ("1".equals(communicationType)) {
                    Class activityClass = PatientChatActivity.class;
                    // Here the business key, not the message's question id, identifies the chat.
                    ParameterDto parameterDto = PatientChatActivity.newParameterDto(businessKey, PatientLoginUserDto.i().getUserId(), R.layout.fragment_system_message);
                    nextIntent = CommonKit.getSecondActivity(context, activityClass, parameterDto);
                } else if ("4".equals(communicationType)) {
                    nextIntent = CommonKit.getSecondActivity(context, DoctorDetailFragment.newParameterDto(businessKey));
                } else {
                    nextIntent = gotoAppointmentDetail(context, communicationType, businessKey);
                }

                return nextIntent;
            } else {
                gotoMyService();
            }

        } else if ("26".equals(messageType) || "29".equals(messageType) || "44".equals(messageType)) {
            // Only business type "2" produces an Intent; anything else falls through to null.
            if ("2".equals(messageBody.getBusinessType())) {
                String communicationType = messageBody.getCommunicationType();
                String businessKey = messageBody.getBusinessKey();

                return gotoAppointmentDetail(context, communicationType, businessKey);
            }
        } else if ("27".equals(messageType)) {
            String questionId = messageBody.getQuestionId();
            return CommonKit.getSecondActivity(context, AdditionalOpinionFragment.newParameterDto(questionId));
        } else if ("45".equals(messageType)) {
            gotoMyService();
        }else if ("52".equals(messageType)) {
            // The body's id field, not its question id, is passed to the detail screen.
            String questionId = messageBody.getId();
            return CommonKit.getSecondActivity(context,PInformationDetailActivity.newParameterDto(questionId));
        }

        return null;
    }

    /**
     * 跳转至我的服务
     */
    private static void gotoMyService() {
        // Selects tab 1 before unwinding the screen stack to the main layout, then closes the
        // notice menu only if it is showing, since toggle would otherwise open it.
        MainActivity.i().jumpToTabAt(1);
        ApplicationKit.backToScreen(R.layout.activity_main);
        if (MainActivity.i().mNoticeMenu.isMenuShowing()) {
            MainActivity.i().mNoticeMenu.toggle();
        }
    }

    /**
     * "2" and "3" open PPhoneVideoAppointmentDetailFragment and differ only in the "02" or "03"
     * code passed with the business key; "5" and "6" open their own screens; any other value, null
     * included, returns null.
     */
    private static Intent gotoAppointmentDetail(Context context, String communicationType, String businessKey) {
        Intent nextIntent = null;
        if ("2".equals(communicationType)) {
            nextIntent = CommonKit.getSecondActivity(context, PPhoneVideoAppointmentDetailFragment.newParameterDto(businessKey, "02"));
        } else if ("3".equals(communicationType)) {
            nextIntent = CommonKit.getSecondActivity(context, PPhoneVideoAppointmentDetailFragment.newParameterDto(businessKey, "03"));
        } else if ("5".equals(communicationType)) {
            nextIntent = CommonKit.getSecondActivity(context, AppointmentDetailFragment.newParameterDto(businessKey));
        } else if ("6".equals(communicationType)) {
            nextIntent = CommonKit.getSecondActivity(context, TransferDetailFragment.newParameterDto(businessKey));
        }

        return nextIntent;
    }

    /**
     * Unlike gotoMyService it does not call MainActivity; it unwinds to the main layout and stores
     * tab id 1 under "tab_id" in the runtime config.
     */
    public static void backToMyService() {
        ApplicationKit.backToScreen(R.layout.activity_main);
        BaseApplication.i().setRuntimeConfig("tab_id", 1);
    }

    /**
     * Only a click whose which equals R.id.tv_view opens MyPrivilegeFragment for result with the
     * given fragmentId; other buttons do nothing in this listener.
     */
    protected static void showLevelUpDialog(final BaseCommonActivity activity, String level, String privilege, final int fragmentId) {
        LevelUpDialogFragment levelUpDialogFragment = new LevelUpDialogFragment();
        levelUpDialogFragment.setLevelUpParam(level, privilege);
        levelUpDialogFragment.setTargetFragment(null, R.integer.request_code);

        levelUpDialogFragment.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == R.id.tv_view) {
                    activity.openSecondActivityForResult(MyPrivilegeFragment.newParameterDto(fragmentId));
                }
            }
        });

        levelUpDialogFragment.show(activity.getFragmentManager(), "");
    }

    /**
     * Does nothing when dto is null or its coin notice is blank. Otherwise the hint bar goes
     * first, and the dialog follows only if a level is present; a dto with a notice and a blank
     * level shows just the hint bar.
     */
    public static void pointIncreases(BaseCommonActivity activity, PointIncreaseDto dto, int fragmentId) {
        if(dto != null && StringKit.isNotBlank(dto.getIncreaseCoinNotice())){
            showHintBar(activity, dto.getIncreaseCoinNotice(), fragmentId);
            if(StringKit.isNotBlank(dto.getLevel())){
                showLevelUpDialog(activity, dto.getLevel(), dto.getPrivilege(), fragmentId);
            }
        }
    }

    /**
     * Packs the text and a MyTaskFragment parameter dto into the intent, and sets
     * FloatNoticeService's static mActivity before sending so that value is already in place when
     * the broadcast goes out.
     */
    protected static void showHintBar(BaseCommonActivity activity, String messageContent, int fragmentId) {
        Intent intent = new Intent();
        intent.putExtra("message_content", messageContent);
        intent.putExtra("parameter_dto", MyTaskFragment.newParameterDto(fragmentId));
        FloatNoticeService.mActivity = activity;
        // The action comes from makeAction on RECEIVE_FOR_OPEN_DIALOG, so a receiver has to
        // register for that same made action.
        intent.setAction(BaseApplication.i().makeAction(FloatNoticeService.RECEIVE_FOR_OPEN_DIALOG));
        BroadcastKit.sendLocalBroadcast(intent);
    }
}
