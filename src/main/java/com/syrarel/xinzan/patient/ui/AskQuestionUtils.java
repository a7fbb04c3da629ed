/*
 * Submits a question that was prepared earlier and stored as the "start_quest_dto" runtime config,
 * then moves to the chat for it. gotoConsulting combines that stored data with the chosen record
 * id and sends it, along with its upload files, through the calling activity. On success the
 * stored data is cleared, the question is saved locally, the calling screen closes and the chat
 * screen opens.
 */
package com.syrarel.xinzan.patient.ui;

import android.widget.Button;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.xinzan.common.dao.QuestionInfoDao;
import com.syrarel.xinzan.common.dto.StartQuestDto;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.AskQuestionRequestDto;
import com.syrarel.xinzan.patient.responsedto.AskQuestionResponseDto;

public class AskQuestionUtils {
    
    /**
     * selectedValue is sent as the archive id. The runtime config must hold a StartQuestDto before
     * this call, or reading its doctor id throws a NullPointerException. The button stays disabled
     * while the request is in flight, which blocks a second submission, and is enabled again in
     * onAfterResponse.
     */
    public static void gotoConsulting(final BaseCommonActivity activity, String selectedValue, final Button finishedBtn) {
        finishedBtn.setEnabled(false);
        final StartQuestDto startQuestDto = (StartQuestDto) BaseApplication.i().getRuntimeConfig("start_quest_dto");
        final AskQuestionRequestDto requestDto = new AskQuestionRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setDoctorId(startQuestDto.getDoctorId());
        requestDto.setQuestionId(startQuestDto.getQuestionId());
        requestDto.setBuyId(startQuestDto.getAskOrderId());
        requestDto.setQuestionContent(startQuestDto.getQuestionContent());
        requestDto.setArchiveId(selectedValue);
        requestDto.setPrivateDoctorQuestion(startQuestDto.getPrivateDoctorFlg());

        activity.sendImageRequest(PatientUrls.IMAGETEXT_ASKQUESTION, requestDto, startQuestDto.getUploadFileRequestDto(), new BaseResponseListener(activity, AskQuestionResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                AskQuestionResponseDto askQuestionResponseDto = ((AskQuestionResponseDto) responseDto.getData());

                //问答完毕，清除缓存
                BaseApplication.i().removeRuntimeConfig("start_quest_dto");

                //把此问题保存到数据库
                QuestionInfoDao.i().newQuestion(askQuestionResponseDto.getQuestionId(), askQuestionResponseDto.getChatType(), askQuestionResponseDto.getReplyFlag(), askQuestionResponseDto.getRefundFlg());

                //关闭当前提问界面

                ApplicationKit.finish(activity);
                //跳到聊天界面
                ParameterDto params = PatientChatActivity.newParameterDto(askQuestionResponseDto.getQuestionId(), PatientLoginUserDto.i().getUserId(), R.layout.fragment_choose_health_record);
                // Opens the chat with the new question id, the current user's id and a layout id.
                // Because the stored data was removed above, a later submission needs a new
                // StartQuestDto.
                activity.gotoActivity(PatientChatActivity.class, params);
            }
            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                finishedBtn.setEnabled(true);
            }
        });
    }
}
