/*
 * Runs a patient's chat with one doctor about a single question, on top of the shared
 * ChatActivity, and supplies the patient-side ids, endpoints and message conversion it needs.
 * History pages come from the chat record list endpoint in refreshMessage. Each response also
 * fills the doctor header and the fields mDoctorId, mDoctorName and mDoctorAvatar, which the phone
 * button and doctor links use later. Sent messages come back through processAddChatResponseDto,
 * and both paths turn server chats into ImMessageDto through convertChatToMessageDto. The VIP flag
 * read in doCreateEvent decides three things: the extra phone-consultation tool, which doctor
 * detail screen opens, and whether the input box may be hidden.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dto.BaseChatDto;
import com.syrarel.xinzan.common.dto.ChatParameterDto;
import com.syrarel.xinzan.common.dto.ImMessageDto;
import com.syrarel.xinzan.common.dto.ImMessageInputToolDto;
import com.syrarel.xinzan.common.enums.ImContentType;
import com.syrarel.xinzan.common.enums.ImMessageType;
import com.syrarel.xinzan.common.enums.ImOperationType;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.ChatActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.PatientConst;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.ChatRecordListRequestDto;
import com.syrarel.xinzan.patient.responsedto.AddChatRecResponseDto;
import com.syrarel.xinzan.patient.responsedto.ChatRecordListResponseDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PatientVipChatActivity extends ChatActivity implements PatientConst {


    private ImageView iv_back;
    protected View rl_doctor_info_header;

    protected ImageView iv_user_image;
    protected TextView tv_doctor_name, tv_hospital, tv_department, tv_job_title;

    /**
     * These stay null until the first record list response reaches changeScreenStatus, so the
     * header link and the phone button pass null before then.
     */
    protected String mDoctorAvatar;
    protected String mDoctorId;
    protected String mDoctorName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question_detail_vip;
    }

    @Override
    public String getScreenId() {
        return null;
    }


    /**
     * Extra key under which newParameterDto stores the VIP flag; doCreateEvent reads it back with
     * the same key.
     */
    public static final String VIP_FLG = "vip_flg";

    private ChatParameterDto mChatParameterDto = null;
    private boolean isVipCard = false;

    /**
     * Always set VIP_FLG here; doCreateEvent treats a missing extra as a non-VIP chat.
     */
    public static ParameterDto newParameterDto(String questionId, String userId, int fromLayoutId, boolean vipFlg) {
        ChatParameterDto parameterDto = new ChatParameterDto();
        parameterDto.setQuestionId(questionId);
        parameterDto.setUserId(userId);
        parameterDto.setPrevScreenId(fromLayoutId);
        parameterDto.putExtra(VIP_FLG, vipFlg);
        return parameterDto;
    }

    /**
     * Starts from the superclass tool list and adds the phone consultation entry only in a VIP
     * chat; onToolItemClick handles its id.
     */
    @Override
    protected List<ImMessageInputToolDto> getMessageInputToolButtons() {
        List<ImMessageInputToolDto> result = super.getMessageInputToolButtons();
        if (isVipCard) {
            result.add(new ImMessageInputToolDto(
                    R.id.btn_chat_phone_counseling, R.drawable.btn_chat_phone_counseling, "电话咨询"
            ));
        }
        return result;
    }

    /**
     * The superclass handles every id first; for the phone consultation id, the VIP phone screen
     * then opens with the avatar and name from the last record list response.
     */
    @Override
    public void onToolItemClick(long menuId) {
        super.onToolItemClick(menuId);
        if (menuId == R.id.btn_chat_phone_counseling) {
            PPhoneConnectingActivity.startVipPhone(this, mDoctorAvatar, mDoctorName);
        }
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // If no parameter object was passed, an empty one takes its place, so the flag lookup
        // below yields false instead of failing.
        mChatParameterDto = (ChatParameterDto) getParameterDto();
        if (mChatParameterDto == null) {
            mChatParameterDto = new ChatParameterDto();
        }
        // Boolean.TRUE.equals also gives false for an extra that is not a Boolean. The flag is set
        // before the superclass setup runs, so any override that setup calls, such as
        // getMessageInputToolButtons, already sees it.
        isVipCard = Boolean.TRUE.equals(mChatParameterDto.getExtra(VIP_FLG));
        super.doCreateEvent(savedInstanceState);


        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rl_doctor_info_header = findViewById(R.id.rl_doctor_info_header);
        // Tapping the header opens the doctor detail screen, just as tapping the doctor's avatar
        // does.
        rl_doctor_info_header.setVisibility(View.VISIBLE);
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
    }

    /**
     * VIP chats open XinZanDoctorDetailFragment and other chats open DoctorDetailFragment, both
     * keyed by mDoctorId.
     */
    private void gotoDoctorDetail() {
        if (isVipCard) {
            openSecondActivity(XinZanDoctorDetailFragment.newParameterDto(mDoctorId));
        } else {
            openSecondActivity(DoctorDetailFragment.newParameterDto(mDoctorId));
        }
    }

    /**
     * Reads the parameter object afresh rather than mChatParameterDto, and returns an empty string
     * when none was passed.
     */
    @Override
    protected String getChatUserId() {
        ChatParameterDto parameterDto = (ChatParameterDto) getParameterDto();
        return (parameterDto != null) ? parameterDto.getUserId() : "";
    }

    public String getUserAvatar() {
        return PatientLoginUserDto.i().getAvatar();
    }

    @Override
    protected String getOtherUserId() {
        ChatParameterDto parameterDto = (ChatParameterDto) getParameterDto();
        return (parameterDto != null) ? parameterDto.getOtherUserId() : "";
    }

    /**
     * These fixed values are compared with each chat's isSender in convertChatToMessageDto: a chat
     * whose isSender is "1" is shown as sent by this user.
     */
    @Override
    protected String getImUserId() {
        return "1";
    }

    @Override
    protected String getOtherImUserId() {
        return "2";
    }

    @Override
    public void onMyAvatarClick(String userId) {
    }

    @Override
    public void onOtherAvatarClick(String userId) {
        gotoDoctorDetail();
    }

    /**
     * Loads one page of history for the current question. With pullUp it sends pullRefresh "1"
     * anchored at maxChatId and appends the results at the bottom; otherwise it sends "2" anchored
     * at minChatId and inserts them at the top.
     */
    @Override
    protected void refreshMessage(final boolean pullUp, boolean showProgressDialog) {
        ChatRecordListRequestDto chatRecordListRequestDto = new ChatRecordListRequestDto();
        chatRecordListRequestDto.setToken(getToken());
        chatRecordListRequestDto.setQuestionId(getQuestionId());

        if (pullUp) {
            chatRecordListRequestDto.setPullRefresh("1");
            // An anchor of -1 leaves the chat id out of the request entirely.
            if (maxChatId != -1) {
                chatRecordListRequestDto.setChatId(String.valueOf(maxChatId));
            }
            // The anchor used for this request is also stored on the list view under a fixed tag
            // key.
            mMessageListView.setTag(218732626, maxChatId);
        } else {
            chatRecordListRequestDto.setPullRefresh("2");
            if (minChatId != -1) {
                chatRecordListRequestDto.setChatId(String.valueOf(minChatId));
            }
            mMessageListView.setTag(218732626, minChatId);
        }
        BaseResponseListener chatRecordListListener = new BaseResponseListener(
                this,
                ChatRecordListResponseDto.getType(),
                mMessageListView) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                ChatRecordListResponseDto chatRecordListResponseDto = (ChatRecordListResponseDto) responseDto.getData();
                List<ChatRecordListResponseDto.Chat> chatList = chatRecordListResponseDto.getChatList();

                // The header, title and input box are updated from every response, even one that
                // holds no chats.
                changeScreenStatus(chatRecordListResponseDto);

                if (chatList != null && chatList.size() != 0) {
                    //  convert
                    List<ImMessageDto> messageDtoList = new ArrayList<ImMessageDto>();
                    for (ChatRecordListResponseDto.Chat chat : chatList) {
                        // Inserting each chat at index 0 reverses the server order: chats received
                        // as c3, c2, c1 end up as c1, c2, c3. refreshCacheInfo receives every
                        // chat's id and send time.
                        messageDtoList.add(0, convertChatToMessageDto(chatRecordListResponseDto, chat));
                        refreshCacheInfo(chat.getChatId(), chat.getSendDt());
                    }

                    //  add
                    if (pullUp) {
                        // On a pull-up the reversed batch goes below the existing messages;
                        // otherwise it goes above them.
                        mMessageListView.addMessageToBottom(messageDtoList);
                    } else {
                        mMessageListView.addMessageToTop(messageDtoList);
                    }
                }
            }

            // Ends the list's refresh state once the response has been handled.
            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                mMessageListView.onRefreshComplete();
            }
        };
        // The activity's own sendRequest is used only when a progress dialog is wanted; otherwise
        // the request goes straight through RequestKit.
        if (showProgressDialog) {
            sendRequest(
                    PatientUrls.IMAGETEXT_GETCHATRECORDLIST,
                    chatRecordListRequestDto,
                    chatRecordListListener);
        } else {
            RequestKit.sendRequest(
                    PatientUrls.IMAGETEXT_GETCHATRECORDLIST,
                    chatRecordListRequestDto,
                    chatRecordListListener);
        }
    }


    /**
     * Copies the doctor's profile from a record list response into the fields and header views and
     * sets the screen title to the doctor name. It also decides whether the input box is shown.
     */
    private void changeScreenStatus(ChatRecordListResponseDto chatRecordListResponseDto) {
        mDoctorAvatar = chatRecordListResponseDto.getHeadPic();
        CommonKit.showAvatar(iv_user_image, mDoctorAvatar);

        mDoctorId = chatRecordListResponseDto.getDoctorId();
        mDoctorName = chatRecordListResponseDto.getName();
        setTitle(mDoctorName);

        tv_doctor_name.setText(mDoctorName);
        tv_hospital.setText(chatRecordListResponseDto.getHospitalName());
        tv_department.setText(chatRecordListResponseDto.getDepartmentName());
        tv_job_title.setText(chatRecordListResponseDto.getDoctorTitle());


        //  隐藏输入栏
        if (isVipCard && !"1".equals(chatRecordListResponseDto.getEffectiveState())) {
            // A VIP chat keeps the input box only while effectiveState is exactly "1"; any other
            // value, null included, hides it. Non-VIP chats always show it.
            mMessageInputBox.setVisibility(View.GONE);
        } else {
            mMessageInputBox.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Handles the response to a sent message. Each returned chat is converted using the doctor id
     * and picture from that response, passed to refreshCacheInfo, and appended at the bottom in
     * the order received, without reversal.
     */
    @Override
    protected void processAddChatResponseDto(ResponseDto responseDto) {
        AddChatRecResponseDto addChatRecResponseDto = (AddChatRecResponseDto) responseDto.getData();
        List<BaseChatDto> chatList = addChatRecResponseDto.getChatList();

        if (chatList != null && chatList.size() != 0) {
            //  convert
            List<ImMessageDto> messageDtoList = new ArrayList<ImMessageDto>();
            for (BaseChatDto chat : chatList) {
                messageDtoList.add(
                        convertChatToMessageDto(addChatRecResponseDto.getDoctorId(),
                                addChatRecResponseDto.getHeadPic(),
                                chat)
                );
                refreshCacheInfo(chat.getChatId(), chat.getSendDt());
            }
            mMessageListView.addMessageToBottom(messageDtoList);
        }
    }

    /**
     * Convenience overload that takes the doctor id and picture from a record list response.
     */
    protected ImMessageDto convertChatToMessageDto(ChatRecordListResponseDto chatRecordListResponseDto,
                                                   BaseChatDto chat) {
        return convertChatToMessageDto(
                chatRecordListResponseDto.getDoctorId(),
                chatRecordListResponseDto.getHeadPic(), chat);
    }

    /**
     * Builds one display message. Id, content and send time are copied, isSender chooses the side,
     * and messageType picks audio, image or text.
     */
    protected ImMessageDto convertChatToMessageDto(String doctorId, String headPic,
                                                   BaseChatDto chat) {
        ImMessageDto imMessageDto = new ImMessageDto();

        imMessageDto.setMessageId(chat.getChatId().intValue());
        imMessageDto.setContent(chat.getMsgcontent());
        imMessageDto.setSendTime(chat.getSendDt());

        // Sent chats take this user's id and avatar. Received chats take the doctor id and picture
        // passed in, unless the message's business type is "1".
        if (getImUserId().equals(chat.getIsSender())) {
            imMessageDto.setOperationType(ImOperationType.SEND);
            imMessageDto.setUserId(getChatUserId());
            imMessageDto.setAvatar(getUserAvatar());
        } else {
            imMessageDto.setOperationType(ImOperationType.RECEIVE);
            if (!"1".equals(imMessageDto.getBusinessType())) {
                imMessageDto.setUserId(doctorId);
                imMessageDto.setAvatar(headPic);
            }
        }

        // A messageType of "3" is audio and "2" is image; any other value, null included, falls
        // back to text.
        if ("3".equals(chat.getMessageType())) {
            imMessageDto.setMessageType(ImMessageType.CHAT_AUDIO);
            imMessageDto.setContentType(ImContentType.AUDIO);
            // An empty voice duration leaves the audio duration unset; otherwise the string is
            // parsed as a whole number.
            if (StringKit.isNotEmpty(chat.getVoiceDuration())) {
                imMessageDto.setAudioDuration(Integer.valueOf(chat.getVoiceDuration()));
            }
        } else if ("2".equals(chat.getMessageType())) {
            imMessageDto.setMessageType(ImMessageType.CHAT_IMAGE);
            imMessageDto.setContentType(ImContentType.IMAGE);
        } else {
            imMessageDto.setMessageType(ImMessageType.CHAT_TEXT);
            imMessageDto.setContentType(ImContentType.TEXT);
        }
        return imMessageDto;
    }

    @Override
    protected String getSendMessageUrl() {
        return PatientUrls.IMAGETEXT_ADDCHATREC;
    }

    @Override
    protected Type getTypeOfSendMessageResponseDto() {
        return AddChatRecResponseDto.getType();
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        // removeRuntimeConfig consumes the need_refresh flag. A value of "1" therefore triggers a
        // single pull-down refresh, passing true, on the next resume only.
        String refreshFlg = (String) BaseApplication.i().removeRuntimeConfig("need_refresh");
        if ("1".equals(refreshFlg)) {
            onPullDownToRefreshMessages(mMessageListView, true);
        }
    }

}
