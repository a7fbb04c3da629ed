/*
 * Patient-side chat screen built on ChatActivity: it loads pages of chat history from the server,
 * turns each record into an ImMessageDto for the message list, and uses the status flags in each
 * history response to reshape the screen (doctor header, input box, refund tool button, closed or
 * refunded panels). View fields are bound in doCreateEvent, and changeScreenStatus, the navigation
 * helpers and the notice-bar handlers all rely on that binding having run first. Two countdown
 * timers raise a reminder when the doctor has not replied within a configured time. Free questions
 * get an in-list dialog message and paid ones get an alert dialog. The timers are cancelled when
 * the doctor replies, when the response flags no longer call for a reminder, when a closed
 * question with a doctor is shown, and when the screen is destroyed. The collapsible notice bar is
 * shrunk to a clock icon and expanded again by animating its layout width.
 */
package com.syrarel.xinzan.patient.ui;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.DensityKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dao.QuestionInfoDao;
import com.syrarel.xinzan.common.dto.BaseChatDto;
import com.syrarel.xinzan.common.dto.ChatParameterDto;
import com.syrarel.xinzan.common.dto.ImMessageDto;
import com.syrarel.xinzan.common.dto.ImMessageInputToolDto;
import com.syrarel.xinzan.common.dto.requestdto.ApplyRefundRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ApplyRefundResponseDto;
import com.syrarel.xinzan.common.enums.ImBusinessType;
import com.syrarel.xinzan.common.enums.ImContentType;
import com.syrarel.xinzan.common.enums.ImMessageType;
import com.syrarel.xinzan.common.enums.ImOperationType;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.model.QuestionInfoModel;
import com.syrarel.xinzan.common.model.SystemMessageModel;
import com.syrarel.xinzan.common.ui.ChatActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.PatientConst;
import com.syrarel.xinzan.patient.dao.PatientQuestionInfoDao;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;
import com.syrarel.xinzan.patient.requestdto.ChatRecordListRequestDto;
import com.syrarel.xinzan.patient.responsedto.AddChatRecResponseDto;
import com.syrarel.xinzan.patient.responsedto.ChatRecordListResponseDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者聊天画面
 */
public class PatientChatActivity extends ChatActivity implements PatientConst {

    /**
     * 提醒等待确认对话框
     */
    private PatientAlertDialogFragment payNoReplyDialog = null;
    /**
     * 聊天参数Dto
     */
    private ChatParameterDto mChatParameterDto = null;
    /**
     * 医生回复超时提醒(免费问诊)
     */
    class NoReplyTimer extends CountDownTimer {

        /**
         * The tick interval equals the total duration, so the timer only serves as a one-shot
         * delay whose useful work is onFinish; onTick does nothing.
         */
        public NoReplyTimer(long millisInFuture) {
            // 参数1，总时长
            // 参数2，倒计时间隔，与总时长相同
            super(millisInFuture, millisInFuture);
        }

        @Override
        public void onFinish() {
            // When the free-question wait runs out, the reminder message with its two buttons is
            // inserted into the chat list.
            showWaitingConfirmDialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
    /**
     * 医生回复超时提醒(付费问诊)
     */
    class PayNoReplyTimer extends CountDownTimer {

        /**
         * Same one-shot delay pattern as NoReplyTimer, used for paid questions.
         */
        public PayNoReplyTimer(long millisInFuture) {
            // 参数1，总时长
            // 参数2，倒计时间隔，与总时长相同
            super(millisInFuture, millisInFuture);
        }

        @Override
        public void onFinish() {
            // When the paid-question wait runs out, the wait time is reset and the alert dialog is
            // shown.
            showPayWaitingConfigDialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Stays null until a free-question reminder first needs timing; after that it is cancelled and
     * replaced rather than reset.
     */
    private NoReplyTimer mNoReplyTimer;

    /**
     * Stays null until a paid-question reminder first needs timing; it is created at most once per
     * instance, because changeScreenStatus only builds it while it is null.
     */
    private PayNoReplyTimer mPayNoReplyTimer;

    /**
     * 提醒消息ID
     */
    private String mDialogMessageId;

    /**
     * Set from each history response in changeScreenStatus and passed to SimilarProblemFragment,
     * so it is empty until the first response arrives.
     */
    protected String mQuestionContent;

    /**
     * 免费提问超时提醒时间(毫秒)
     */
    long freeRemindTime = ApplicationPreferences.i().getInt("free_remind_time", 6) * 60 * 1000;

    /**
     * 付费提问超时提醒时间(毫秒)
     */
    long payRemindTime = ApplicationPreferences.i().getInt("con_remind_time", 1) * 60 * 60 * 1000;

    /**
     * 获取布局ID
     * 
     * @return 布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_chat;
    }

    /**
     * 获取画面ID
     * 
     * @return 画面ID
     */
    @Override
    public String getScreenId() {
        // This screen reports no screen ID.
        return null;
    }

    /**
     * 聊天参数
     * 
     * @param questionId
     * @param userId
     * @param fromLayoutId
     * @return
     */
    public static ParameterDto newParameterDto(String questionId, String userId, int fromLayoutId ) {
        // fromLayoutId is stored as the previous screen id. goBack and changeScreenStatus compare
        // it with R.layout.fragment_choose_health_record to change the exit route and to suppress
        // the close notice.
        ChatParameterDto params = new ChatParameterDto();
        params.setQuestionId(questionId);
        params.setUserId(userId);
        params.setPrevScreenId(fromLayoutId);
        return params;
    }

    @Override
    protected List<ImMessageInputToolDto> getMessageInputToolButtons() {
        // The refund tool button is not part of this list; changeScreenStatus adds or removes it
        // at run time depending on each response.
        return super.getMessageInputToolButtons();
    }

    @Override
    public void onToolItemClick(long toolId) {
        // The base class handles its own tool ids first; this class adds only the refund action.
        super.onToolItemClick(toolId);
        if (toolId == R.id.btn_chat_refund) {
            applyToRefund();
        }
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // The base setup must run first, because getParameterDto and the inherited views such as
        // mMessageListView and mMessageInputBox come from it.
        super.doCreateEvent(savedInstanceState);
        // 聊天信息Dto
        mChatParameterDto = (ChatParameterDto) getParameterDto();
        // An empty DTO stands in when no parameter was passed, so later calls such as
        // getPrevScreenId and getQuestionId on mChatParameterDto do not hit a null reference.
        if(mChatParameterDto == null ){
            mChatParameterDto = new ChatParameterDto();
        }
        // 返回图标按钮
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // 评价按钮
        tv_evaluate_on_title_bar = (TextView) findViewById(R.id.tv_evaluate_on_title_bar);
        tv_evaluate_on_title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEvaluationFragment();
            }
        });
        // 顶部提示信息
        hint_bar = (TextView) findViewById(R.id.hint_bar);
        // 提示补充关键信息
        ll_second_suggestion = findViewById(R.id.ll_second_suggestion);
        tv_second_suggestion_text = (TextView) findViewById(R.id.tv_second_suggestion_text);
        ll_second_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the second-opinion screen for this question; the bar is only visible when
                // changeScreenStatus found a non-zero second-opinion count.
                openSecondActivity(AdditionalOpinionFragment.newParameterDto(
                        mChatParameterDto.getQuestionId()));
            }
        });
        // 医生信息Header
        rl_doctor_info_header = findViewById(R.id.rl_doctor_info_header);
        rl_doctor_info_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDoctorDetail();
            }
        });
        iv_user_image = (ImageView) findViewById(R.id.iv_doctor_image);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_job_title = (TextView) findViewById(R.id.tv_job_title);
        // 关闭通知栏
        v_notice_close = findViewById(R.id.v_notice_close);
        tv_notice_close_message = (TextView) findViewById(R.id.tv_notice_close_message);
        iv_notice_close_button = (ImageView) findViewById(R.id.iv_notice_close_button);
        iv_notice_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full width is measured on the first collapse and cached, so the expand
                // handler can animate back to it; 0 means it has not been measured yet.
                if (v_notice_close_width == 0) {
                    v_notice_close_width = 
                            v_notice_close.getMeasuredWidth();
                }
                // The collapsed target is 30 dp converted to pixels for the current screen
                // density.
                final int minWidth = 
                        DensityKit.dip2px(getApplicationContext(), 30f);
                Log.d(TAG, "v_notice_close_width = " + v_notice_close_width);
                Log.d(TAG, "minWidth = " + minWidth);
                // Animates the bar's width from its full measured width down to the 30 dp minimum
                // over 100 ms.
                animator = ValueAnimator.ofInt(v_notice_close_width, minWidth);
                animator.setDuration(100);//设置总时长
                v_notice_close.setVisibility(View.VISIBLE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated width into the bar's RelativeLayout
                        // params and re-applies them so the layout updates.
                        RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams) v_notice_close.getLayoutParams();
                        int currentValue = (Integer)animation.getAnimatedValue();
                        Log.d(TAG, "currentValue = " + currentValue);
                        layoutParams.width = currentValue;
                        v_notice_close.setLayoutParams(layoutParams);
                        // Once the width reaches the minimum, the bar is hidden and replaced by
                        // the clock icon, which is the handle for expanding it again.
                        if(currentValue <= minWidth){
                            v_notice_close.setVisibility(View.GONE);
                            iv_notice_close_clock.setVisibility(View.VISIBLE);
                        }
                    }
                });
                animator.start();
            }
        });
        iv_notice_close_clock = (ImageView) findViewById(R.id.iv_notice_close_clock);
        iv_notice_close_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int minWidth = DensityKit.dip2px(getApplicationContext(), 30f);
                // This is the reverse of the collapse animation: from 30 dp back to the cached
                // full width. If the bar was never collapsed, the cached width is still 0.
                animator = ValueAnimator.ofInt(minWidth, v_notice_close_width);
                Log.d(TAG, "v_notice_close_width = " + v_notice_close_width);
                animator.setDuration(100);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams) v_notice_close.getLayoutParams();
                        int currentValue = (Integer)animation.getAnimatedValue();
                        layoutParams.width = currentValue;
                        v_notice_close.setLayoutParams(layoutParams);
                        Log.d(TAG, "currentValue = " + currentValue);
                    }
                });
                // The bar is made visible and the clock hidden before the animation starts, so the
                // growth can be seen from the first frame.
                v_notice_close.setVisibility(View.VISIBLE);
                iv_notice_close_clock.setVisibility(View.GONE);
                animator.start();
            }
        });
        // 医生已给出建议
        v_question_closed = findViewById(R.id.v_question_closed);
        iv_question_closed_avatar = (ImageView) findViewById(R.id.iv_question_closed_avatar);
        tv_question_closed_comment = (TextView) findViewById(R.id.tv_question_closed_comment);
        btn_question_closed_evaluate = (Button) findViewById(R.id.btn_question_closed_evaluate);
        btn_question_closed_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEvaluationFragment();
            }
        });
        btn_question_closed_return_visit = (Button) findViewById(R.id.btn_question_closed_return_visit);
        btn_question_closed_return_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoImageTextConsult();
            }
        });
        // 咨询已退款
        v_question_refunded = findViewById(R.id.v_question_refunded);
        iv_question_refunded_avatar = (ImageView) findViewById(R.id.iv_question_refunded_avatar);
        // 医生对患者很满意
        v_question_closed_with_satisfied = findViewById(R.id.v_question_closed_with_satisfied);
        btn_question_closed_express_gratitude = (Button) findViewById(R.id.btn_question_closed_express_gratitude);
        btn_question_closed_express_gratitude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExpressGratitude();
            }
        });
        btn_question_closed_pay_consult = (Button) findViewById(R.id.btn_question_closed_pay_consult);
        btn_question_closed_pay_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoImageTextConsult();
            }
        });
    }

    /**
     * A single animator field is shared by the collapse and expand handlers and is replaced with a
     * new ValueAnimator on every click.
     */
    ValueAnimator animator ;

    protected TextView hint_bar;

    /**
     * Cached full width of the notice bar in pixels; 0 until the first collapse measures it.
     */
    protected int v_notice_close_width = 0;

    protected TextView tv_evaluate_on_title_bar;

    protected View rl_doctor_info_header;

    protected ImageView iv_user_image;

    protected TextView tv_doctor_name;

    protected TextView tv_hospital;

    protected TextView tv_department;

    protected TextView tv_job_title;

    protected View ll_second_suggestion;

    protected TextView tv_second_suggestion_text;

    protected View v_notice_close;

    protected TextView tv_notice_close_message;

    protected ImageView iv_notice_close_button;

    protected ImageView iv_notice_close_clock;

    /**
     * 医生已给出建议
     */
    protected View v_question_closed;

    protected Button btn_question_closed_evaluate;

    protected Button btn_question_closed_return_visit;

    protected TextView tv_question_closed_comment;

    protected ImageView iv_question_closed_avatar;
    /**
     * 已经退款
     */
    protected View v_question_refunded;

    protected ImageView iv_question_refunded_avatar;
    /**
     * 医生对患者很满意...
     */
    protected View v_question_closed_with_satisfied;

    protected Button btn_question_closed_express_gratitude;

    protected Button btn_question_closed_pay_consult;

    /**
     * Avatar URL from the latest history response. It is reused for the closed and refunded panels
     * and for the gratitude screen.
     */
    protected String mDoctorAvatar;

    /**
     * Doctor id from the latest history response, used by every navigation helper. It is null or
     * empty until a response arrives or while no doctor is assigned.
     */
    protected String mDoctorId;
    
    private ImageView iv_back;

    private void gotoEvaluationFragment() {
        // Uses getQuestionId() from the base class, while other helpers read the id from
        // mChatParameterDto.
        ParameterDto params = PEvaluationFragment.newParameterDto(mDoctorId,
                getQuestionId());
        openSecondActivity(params);
    }

    private void gotoExpressGratitude() {
        // Doctor name, department and title are read back from the header TextViews, so they carry
        // whatever changeScreenStatus last wrote there (empty before the first response).
        ParameterDto param = ExpressGratitudeFragment.newParameterDto(
                mDoctorId, mChatParameterDto.getQuestionId(),
                tv_doctor_name.getText().toString(), mDoctorAvatar,
                tv_department.getText().toString(),
                tv_job_title.getText().toString(), null, getLayoutId());
        openSecondActivity(param);
    }

    private void gotoDoctorDetail() {
        openSecondActivity(DoctorDetailFragment.newParameterDto(mDoctorId));
    }

    private void gotoAskDoctor() {
        openSecondActivity(PStartQuestFragment.newFreeQuestionDto("", getLayoutId()));
    }

    private void gotoImageTextConsult() {
        openSecondActivity(ImageTextConsultDetailFragment
                .newParameterDto(mDoctorId));
    }

    /**
     * 医生回答
     * 
     * @param systemMessage
     *            系统消息
     */
    @Override
    protected void doDoctorReplyQuestionEvent(SystemMessageModel systemMessage) {
        // When the doctor replies, both reminder timers are stopped, and any reminder message
        // still in the list is removed, before the base class processes the reply.
        if (mNoReplyTimer != null) {
            mNoReplyTimer.cancel();
        }
        if (mPayNoReplyTimer != null) {
            mPayNoReplyTimer.cancel();
        }
        if (StringKit.isNotEmpty(mDialogMessageId)) {
            mMessageListView.removeMessageById(mDialogMessageId);
        }
        super.doDoctorReplyQuestionEvent(systemMessage);
    }

    /**
     * 获取用户ID
     * 
     * @return 用户ID
     */
    @Override
    protected String getChatUserId() {
        // The parameter DTO is read again rather than using mChatParameterDto; an empty string is
        // returned when no parameter was passed.
        ChatParameterDto parameterDto = (ChatParameterDto) getParameterDto();
        return parameterDto != null ? parameterDto.getUserId() : "";
    }

    public String getUserAvatar() {
        return PatientLoginUserDto.i().getAvatar();
    }

    /**
     * 获取对方用户ID
     * 
     * @return 对方用户ID
     */
    @Override
    protected String getOtherUserId() {
        ChatParameterDto parameterDto = (ChatParameterDto) getParameterDto();
        return parameterDto != null ? parameterDto.getOtherUserId() : "";
    }

    @Override
    protected String getImUserId() {
        // Fixed IM id of the patient side. convertChatToMessageDto compares it with each record's
        // isSender to decide whether a message was sent or received.
        return "1";
    }

    @Override
    protected String getOtherImUserId() {
        // Fixed IM id of the other side, the doctor.
        return "2";
    }

    /**
     * 头像点击事件
     * 
     * @param userId_2
     *            用户ID
     */
    @Override
    public void onMyAvatarClick(String userId_2) {
    }

    /**
     * 头像点击事件
     * 
     * @param userId_1
     *            用户ID
     */
    @Override
    public void onOtherAvatarClick(String userId_1) {
        // Tapping the other side's avatar opens the doctor detail screen for the id attached to
        // that message.
        openSecondActivity(DoctorDetailFragment.newParameterDto(userId_1));
    }

    @Override
    protected void refreshMessage(final boolean pullUp,
            boolean showProgressDialog) {
        ChatRecordListRequestDto chatRecordListRequestDto = new ChatRecordListRequestDto();
        chatRecordListRequestDto.setToken(getToken());
        chatRecordListRequestDto.setQuestionId(getQuestionId());
        // pullUp asks the server for records after the highest known chat id (pullRefresh "1");
        // otherwise it asks for records before the lowest (pullRefresh "2"). A cursor of -1 means
        // none is known yet, so no chatId is sent and the server picks the starting point.
        if (pullUp) {
            // 向上翻页
            chatRecordListRequestDto.setPullRefresh("1");
            if (maxChatId != -1) {
                chatRecordListRequestDto.setChatId(String.valueOf(maxChatId));
            }
            // The cursor used for this request is stored on the list view under a fixed tag key.
            mMessageListView.setTag(218732626, maxChatId);
        } else {
            // 向下翻页
            chatRecordListRequestDto.setPullRefresh("2");
            if (minChatId != -1) {
                chatRecordListRequestDto.setChatId(String.valueOf(minChatId));
            }
            mMessageListView.setTag(218732626, minChatId);
        }
        BaseResponseListener listener = new BaseResponseListener(this,
                ChatRecordListResponseDto.getType(), mMessageListView) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                ChatRecordListResponseDto chatRecordListResponseDto = (ChatRecordListResponseDto) responseDto
                        .getData();
                List<ChatRecordListResponseDto.Chat> chatList = chatRecordListResponseDto.getChatList();

                // Screen status is updated before the empty-list check, so the header, timers and
                // panels still refresh when a page contains no new records.
                changeScreenStatus(chatRecordListResponseDto);

                if (chatList == null || chatList.size() == 0) {
                    return;
                }

                // 转换成ImMessageDto列表
                List<ImMessageDto> messageDtoList = new ArrayList<ImMessageDto>();
                // Inserting each record at index 0 reverses the server order: records A, B, C
                // become C, B, A before they are added to the list. refreshCacheInfo is also given
                // each record's id and send time.
                for (ChatRecordListResponseDto.Chat chat : chatList) {
                    messageDtoList.add(0, convertChatToMessageDto(
                            chatRecordListResponseDto, chat));
                    refreshCacheInfo(chat.getChatId(), chat.getSendDt());
                }
                // A pull-up page is appended to the bottom of the list, and a pull-down page is
                // prepended to the top.
                if (pullUp) {
                    mMessageListView.addMessageToBottom(messageDtoList);
                } else {
                    mMessageListView.addMessageToTop(messageDtoList);
                }
            }

            /**
             * 请求结束后，刷新列表
             */
            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // Runs after every response, successful or not, so the list's pull-to-refresh
                // indicator is always stopped.
                mMessageListView.onRefreshComplete();
            }
        };
        // sendRequest on the activity is the variant that shows the progress message;
        // RequestKit.sendRequest sends the same request without it.
        if (showProgressDialog) {
            // 显示提示消息
            sendRequest(PatientUrls.IMAGETEXT_GETCHATRECORDLIST,
                    chatRecordListRequestDto, listener);
        } else {
            // 不显示提示消息
            RequestKit.sendRequest(PatientUrls.IMAGETEXT_GETCHATRECORDLIST,
                    chatRecordListRequestDto, listener);
        }
    }

    @Override
    protected void processAddChatResponseDto(ResponseDto responseDto) {
        // Handles the server response to a sent message. Unlike history loading, it keeps the
        // server order and does not call changeScreenStatus, so screen state is not refreshed
        // here.
        AddChatRecResponseDto addChatRecResponseDto = (AddChatRecResponseDto) responseDto
                .getData();
        List<BaseChatDto> chatList = addChatRecResponseDto.getChatList();

        if (chatList == null || chatList.size() == 0) {
            return;
        }

        // 转换成ImMessageDto列表
        List<ImMessageDto> messageDtoList = new ArrayList<ImMessageDto>();
        for (BaseChatDto chat : chatList) {
            messageDtoList.add(convertChatToMessageDto(
                    addChatRecResponseDto.getDoctorId(),
                    addChatRecResponseDto.getHeadPic(), chat));
            // Each added record is also passed to refreshCacheInfo with its id and send time, the
            // same as for history records.
            refreshCacheInfo(chat.getChatId(), chat.getSendDt());
        }
        mMessageListView.addMessageToBottom(messageDtoList);
    }

    /**
     * 切换页面样式
     * 
     * @param responseDto
     */
    private synchronized void changeScreenStatus(
            ChatRecordListResponseDto responseDto) {

        // Doctor details are copied into fields and the header on every response, before any
        // visibility decisions are made.
        mDoctorAvatar = responseDto.getHeadPic();
        CommonKit.showAvatar(iv_user_image, mDoctorAvatar);

        mDoctorId = responseDto.getDoctorId();
        tv_doctor_name.setText(responseDto.getName());
        tv_hospital.setText(responseDto.getHospitalName());
        tv_department.setText(responseDto.getDepartmentName());
        tv_job_title.setText(responseDto.getDoctorTitle());

        // A single listener shared by the refunded and closed-panel avatars; tapping either one
        // opens doctor detail.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDoctorDetail();
            }
        };

        mQuestionContent = responseDto.getQuestionContent();
        // Close status "2" adds a related-issues button to the title bar. This happens regardless
        // of the report state checked next.
        if ("2".equals(responseDto.getCloseStatus())) {
            // 咨询已结束
            TextView view = (TextView) findViewById(R.id.tv_right_text_btn);
            setRightTextBtn(view, R.string.relevant_issues,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSecondActivity(SimilarProblemFragment
                                    .newParameterDto("", mQuestionContent));
                        }
                    });
        }

        // Report state "1" hides the input box, the evaluate button and the notice bar, and skips
        // every other status rule below, including the timers.
        if ("1".equals(responseDto.getReportState())) {
            // 隐藏输入框
            mMessageInputBox.setVisibility(View.GONE);
            tv_evaluate_on_title_bar.setVisibility(View.GONE);
            v_notice_close.setVisibility(View.GONE);
        } else {
            // The refund tool button is added or removed on each response, so it follows the
            // server's latest applyRefundDisp flag.
            if("1".equals(responseDto.getApplyRefundDisp())){
                // 可以申请退款
                mMessageInputBox.addOrModifyToolButton(
                        new ImMessageInputToolDto(R.id.btn_chat_refund,
                                R.drawable.btn_chat_refund, getString(R.string.apply_to_refund)));
            } else {
                mMessageInputBox.removeToolButton(R.id.btn_chat_refund);
            }
            // 免费提问剩余提醒时间
            long freeRemindLeft = -1;
            // 判断是否需要超时提醒
            if ("1".equals(responseDto.getRemindTextDisp())
                    && "1".equals(responseDto.getChatType())
                    && "2".equals(responseDto.getReplyFlag())) {
                // 如果医生没有回复，并且是免费提问，需要提醒
                // 免费提问
                hint_bar.setVisibility(View.VISIBLE);
                //判断此问题，总共累计多少时间
                final QuestionInfoModel questionInfo = PatientQuestionInfoDao
                        .i().get(responseDto);
                // Remaining wait = configured time minus the time since the last stored wait mark.
                // For example, 360000 - (now - mark = 120000) gives 240000 ms, so the timer fires
                // in 4 minutes. A mark older than the configured time gives a negative value.
                long remindTime = freeRemindTime
                        - (System.currentTimeMillis() - questionInfo
                                .getLastWaitReplyTime());
                freeRemindLeft = remindTime;
                // Anything at or below 500 ms is treated as already due and shown at once. A timer
                // is only created while none exists, so repeated refreshes do not restart a
                // running countdown.
                if (remindTime > 500) {
                    if (mNoReplyTimer == null) {
                        mNoReplyTimer = new NoReplyTimer(remindTime);
                        mNoReplyTimer.start();
                    }
                } else {
                    showWaitingConfirmDialog();
                }
            } else if("1".equals(responseDto.getRemindTextDisp())
                    && !"1".equals(responseDto.getChatType())
                    && "2".equals(responseDto.getReplyFlag())){
                //判断此问题，总共累计多少时间
                hint_bar.setVisibility(View.GONE);
                //如果累计超过设定的提醒时间，则提示
                final QuestionInfoModel questionInfo = PatientQuestionInfoDao
                        .i().get(responseDto);
                // Same remaining-time formula with the paid interval. For example, 3600000 -
                // 600000 = 3000000 ms, so the alert comes after 50 minutes.
                long remindTime = payRemindTime
                        - (System.currentTimeMillis() - questionInfo
                                .getLastWaitReplyTime());
                if (remindTime > 500) {
                    if (mPayNoReplyTimer == null) {
                        mPayNoReplyTimer = new PayNoReplyTimer(remindTime);
                        mPayNoReplyTimer.start();
                    }
                } else {
                    showPayWaitingConfigDialog();
                }

            } else {
                // No reminder applies, so the hint bar is hidden and both timers are cancelled.
                // The timer objects are kept, not cleared.
                hint_bar.setVisibility(View.GONE);
                if (mNoReplyTimer != null) {
                    // 停止计时
                    mNoReplyTimer.cancel();
                }
                if (mPayNoReplyTimer != null) {
                    // 停止计时
                   mPayNoReplyTimer.cancel();
                }
            }
            // When no doctor is assigned, the doctor header is hidden and the hint bar is shown,
            // even if a branch above hid it.
            if (StringKit.isEmpty(responseDto.getDoctorId())) {
                // 隐藏header
                rl_doctor_info_header.setVisibility(View.GONE);
                hint_bar.setVisibility(View.VISIBLE);
                // An existing free timer is replaced with one for the freshly computed remaining
                // time. This is skipped when the free branch did not run (freeRemindLeft is -1) or
                // when the reminder was already due.
                if (mNoReplyTimer != null && freeRemindLeft > 500) {
                    // 开始计时
                    mNoReplyTimer.cancel();
                    mNoReplyTimer = new NoReplyTimer(freeRemindLeft);
                    mNoReplyTimer.start();
                }
            } else {
                // 显示header
                rl_doctor_info_header.setVisibility(View.VISIBLE);
                hint_bar.setVisibility(View.GONE);
            }

            // 二次意见
            if (StringKit.isEmpty(responseDto.getSecondOptionCount())
                    || Integer.valueOf(responseDto.getSecondOptionCount()) == 0) {
                ll_second_suggestion.setVisibility(View.GONE);
            } else {
                ll_second_suggestion.setVisibility(View.VISIBLE);
                tv_second_suggestion_text.setText(getResources().getString(
                        R.string.notice_additional_opinion,
                        responseDto.getSecondOptionCount()));
            }

            // Close status "1" means the conversation is still open to the patient; any other
            // value is handled as closed in the else branch.
            if ("1".equals(responseDto.getCloseStatus())) {
                // 可以再次咨询
                if ("1".equals(responseDto.getReplyFlag())
                        && "2".equals(responseDto.getEvaluateState())) {
                    tv_evaluate_on_title_bar.setVisibility(View.VISIBLE);
                } else {
                    tv_evaluate_on_title_bar.setVisibility(View.GONE);
                }

                // The remind text is shown in the notice bar unless the screen was opened from the
                // health-record choice screen. A blank text leaves the bar's visibility unchanged.
                if (mChatParameterDto.getPrevScreenId() != R.layout.fragment_choose_health_record) {
                    String message = responseDto.getRemindTime();
                    if (StringKit.isNotBlank(message)) {
                        tv_notice_close_message.setText(message);
                        v_notice_close.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // 不可以再次咨询
                mMessageInputBox.setVisibility(View.GONE);
                tv_evaluate_on_title_bar.setVisibility(View.GONE);
                if("1".equals(responseDto.getRefundFlg())){
                    // 退款
                    v_question_refunded.setVisibility(View.VISIBLE);
                    CommonKit.showAvatar(iv_question_refunded_avatar, mDoctorAvatar);
                    iv_question_refunded_avatar.setOnClickListener(clickListener);
                } else if (StringKit.isNotEmpty(mDoctorId)) {
                    String message = responseDto.getRemindTime();
                    if (StringKit.isNotBlank(message)) {
                        v_notice_close.setVisibility(View.VISIBLE);
                        tv_notice_close_message.setText(message);
                    }
                    // Both timers are cancelled, because a closed question with a doctor no longer
                    // needs reply reminders.
                    if (mNoReplyTimer != null) {
                        // 停止计时
                        mNoReplyTimer.cancel();
                    }
                    if (mPayNoReplyTimer != null) {
                        // 停止计时
                       mPayNoReplyTimer.cancel();
                    }
                    CommonKit.showAvatar(iv_question_closed_avatar, mDoctorAvatar);
                    iv_question_closed_avatar.setOnClickListener(clickListener);
                    // Evaluate state "2" without agree flag "1" shows the closed panel asking for
                    // an evaluation, with only the evaluate button.
                    if ("2".equals(responseDto.getEvaluateState())
                            && !"1".equals(responseDto.getAgreeFlag())) {
                        // 患者未评价
                        v_question_closed.setVisibility(View.VISIBLE);
                        v_question_closed_with_satisfied.setVisibility(View.GONE);
                        tv_question_closed_comment.setText(getResources()
                                .getString(R.string.label_please_evaluate_me));
                        btn_question_closed_evaluate.setVisibility(View.VISIBLE);
                        btn_question_closed_return_visit.setVisibility(View.GONE);
                    } else if ("1".equals(responseDto.getEvaluateState())) {
                        // 患者已经评价
                        if ("1".equals(responseDto.getGrade())
                                || "2".equals(responseDto.getGrade())) {
                            if ("2".equals(responseDto.getWishState())) {
                                v_question_closed_with_satisfied
                                        .setVisibility(View.VISIBLE);
                                v_question_closed.setVisibility(View.GONE);
                            } else {
                                v_question_closed_with_satisfied.setVisibility(View.GONE);
                                v_question_closed.setVisibility(View.VISIBLE);
                                tv_question_closed_comment.setText(getResources()
                                        .getString(R.string.label_visit_me_if_need));
                                btn_question_closed_evaluate.setVisibility(View.GONE);
                                btn_question_closed_return_visit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Other grades show the closed panel with the return-visit text but no
                            // buttons.
                            v_question_closed_with_satisfied.setVisibility(View.GONE);
                            v_question_closed.setVisibility(View.VISIBLE);
                            tv_question_closed_comment.setText(getResources()
                                    .getString(R.string.label_visit_me_if_need));
                            btn_question_closed_evaluate.setVisibility(View.GONE);
                            btn_question_closed_return_visit.setVisibility(View.GONE);
                        }
                    } else {
                        // 其他
                        v_question_closed.setVisibility(View.VISIBLE);
                        tv_question_closed_comment.setText(getResources()
                                .getString(R.string.label_visit_me_if_need));
                        btn_question_closed_evaluate.setVisibility(View.GONE);
                        btn_question_closed_return_visit.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Chat对象转换成ImMessageDto对象
     * 
     * @param responseDto
     * @param chat
     * @return ImMessageDto对象
     */
    protected ImMessageDto convertChatToMessageDto(
            ChatRecordListResponseDto responseDto, ChatRecordListResponseDto.Chat chat) {
        // Unpacks the doctor id and avatar from the history response and delegates to the general
        // converter below.
        return convertChatToMessageDto(responseDto.getDoctorId(),
                responseDto.getHeadPic(), chat);
    }

    protected ImMessageDto convertChatToMessageDto(String doctorId,
            String doctorAvatar, BaseChatDto chat) {
        ImMessageDto imMessageDto = new ImMessageDto();
        // The chat id is narrowed to int with intValue() to serve as the list message id.
        imMessageDto.setMessageId(chat.getChatId().intValue());
        imMessageDto.setContent(chat.getMsgcontent());
        imMessageDto.setSendTime(chat.getSendDt());
        // 患者操作
        if (getImUserId().equals(chat.getIsSender())) {
            // 操作类型 发送或者接收
            imMessageDto.setOperationType(ImOperationType.SEND);
            imMessageDto.setUserId(getChatUserId());
            imMessageDto.setAvatar(getUserAvatar());
        } else {
            // 操作类型 发送或者接收
            imMessageDto.setOperationType(ImOperationType.RECEIVE);
            if (!"1".equals(imMessageDto.getBusinessType())) {
                imMessageDto.setUserId(doctorId);
                imMessageDto.setAvatar(doctorAvatar);
            }
        }
        // Message type "3" is audio, with its duration parsed from a string when present. Type "2"
        // is an image. Any other value, including null, is text.
        if ("3".equals(chat.getMessageType())) {
            // 语音消息
            imMessageDto.setMessageType(ImMessageType.CHAT_AUDIO);
            imMessageDto.setContentType(ImContentType.AUDIO);
            if (StringKit.isNotEmpty(chat.getVoiceDuration())) {
                imMessageDto.setAudioDuration(Integer.valueOf(chat
                        .getVoiceDuration()));
            }
        } else if ("2".equals(chat.getMessageType())) {
            // 图片信息
            imMessageDto.setMessageType(ImMessageType.CHAT_IMAGE);
            imMessageDto.setContentType(ImContentType.IMAGE);
        } else {
            imMessageDto.setMessageType(ImMessageType.CHAT_TEXT);
            imMessageDto.setContentType(ImContentType.TEXT);
        }
        return imMessageDto;
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();

        // Both timers are cancelled so that neither onFinish runs after the screen is gone.
        if (mNoReplyTimer != null) {
            mNoReplyTimer.cancel();
        }
        if (mPayNoReplyTimer != null) {
            mPayNoReplyTimer.cancel();
        }
    }

    @Override
    protected String getSendMessageUrl() {
        return PatientUrls.IMAGETEXT_ADDCHATREC;
    }

    @Override
    protected Type getTypeOfSendMessageResponseDto() {
        return AddChatRecResponseDto.getType();
    }
    
    private synchronized void showPayWaitingConfigDialog() {
        // 更新最后等待确认时间
        PatientQuestionInfoDao.i()
                .updateLastWaitReplyTime(getQuestionId());
        // 显示确认对话框
        if(payNoReplyDialog == null ){
            payNoReplyDialog = new PatientAlertDialogFragment();
        }
        if (!payNoReplyDialog.hasLostShow()) {
            // The dialog text comes from the con_remind_text preference and has a single confirm
            // button.
            showDefaultDialogSingleBtn(payNoReplyDialog,
                    ApplicationPreferences.i().getString("con_remind_text"),
                    getString(R.string.btn_confirm), null);
        }
    }

    /**
     * 显示确认提示
     */
    private synchronized void showWaitingConfirmDialog() {
        // Only one reminder message is inserted at a time; while mDialogMessageId is set, further
        // calls do nothing.
        if (!StringKit.isNotEmpty(mDialogMessageId)) {
            // The reminder is a local DIALOG message marked as received. It is not sent to the
            // server, and it gets a send time from newSendTime().
            ImMessageDto imMessageDto = new ImMessageDto();
            imMessageDto.setContent("");
            imMessageDto.setContentType(ImContentType.TEXT);
            imMessageDto.setMessageType(ImMessageType.DIALOG);
            imMessageDto.setBusinessType(ImBusinessType.CONFIRM);
            imMessageDto.setOperationType(ImOperationType.RECEIVE);
            imMessageDto.setSendTime(newSendTime());
            imMessageDto.addButton("查看相关问题", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wait mark is reset before the similar-problems screen opens.
                    QuestionInfoDao.i().updateLastWaitReplyTime(
                            getQuestionId());
                    // 查看相关问题
                    openSecondActivity(SimilarProblemFragment
                            .newParameterDto("", mQuestionContent));
                }
            });
            // The id is recorded so the reply handler and the continue-waiting button can remove
            // this message later.
            mDialogMessageId = imMessageDto.getId();

            imMessageDto.addButton("继续等待", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled while the handler runs and re-enabled at the end.
                    v.setEnabled(false);
                    // 移除提醒对话框
                    mMessageListView.removeMessageById(mDialogMessageId);
                    // The id is cleared after removal so a later timeout can insert a new
                    // reminder.
                    mDialogMessageId = null;
                    // 更新最后等待确认时间
                    QuestionInfoDao.i().updateLastWaitReplyTime(
                            getQuestionId());
                    if (mNoReplyTimer != null) {
                        // 停止计时
                        mNoReplyTimer.cancel();
                    }
                    // 重新开始计时
                    mNoReplyTimer = new NoReplyTimer(freeRemindTime);
                    mNoReplyTimer.start();
                    v.setEnabled(true);
                }
            });
            mMessageListView.addMessageToBottom(imMessageDto);
            // The list adapter is refreshed after the message is added.
            mMessageListView.notifyDataSetChanged();
        }
    }

    /**
     * 申请退款
     */
    protected void applyToRefund() {
        PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
        // The refund request is sent only when the confirm button id is reported; cancel or
        // dismiss sends nothing.
        dialog.setMessage(MessageKit.getMessage(R.string.W014))
              .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     if(which == R.id.btn_dialog_confirm){
                         ApplyRefundRequestDto requestDto = new ApplyRefundRequestDto();
                         requestDto.setToken(getToken());
                         requestDto.setQuestionId(getQuestionId());
                         sendRequest(PatientUrls.IMAGETEXT_APPLYREFUND, requestDto, 
                                 new BaseResponseListener(PatientChatActivity.this, ApplyRefundResponseDto.getType()){
                            @Override
                            protected void processSuccess(ResponseDto responseDto) {
                                // After a successful refund, the screen returns to the My Service
                                // screen.
                                PatientCommonKit.backToMyService();
                            }
                         });
                     }
                 }
              })
              .setCanCancel(true);
        dialog.setButtons(getString(R.string.btn_confirm), getString(R.string.btn_cancel));
        dialog.show(getFragmentManager(), "PatientChatActivity");
    }
    
    /**
     * 返回
     */
    @Override
    public void goBack() {
        // When the chat was opened from the health-record choice screen, back returns to My
        // Service instead of finishing this activity.
        if(mChatParameterDto.getPrevScreenId() == R.layout.fragment_choose_health_record){
            PatientCommonKit.backToMyService();
        } else {
            ApplicationKit.finish(this);
        }
    }
    
    /**
     * 返回键处理
     * @return 已处理返回true
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the back key on ACTION_DOWN is consumed and routed to goBack; every other key and
        // action goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    goBack();
                    return true;
                default:
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
