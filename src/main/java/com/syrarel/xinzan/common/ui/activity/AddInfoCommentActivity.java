/*
 * Base screen for posting a reply to an information item. On create it reads the "info_id" and
 * "comment_id" extras and the title from the ParameterDto, and newParameterDto fills in those same
 * keys. confirm checks the text and disables the right title button while the request runs. It
 * then sends the reply, and on success sets RESULT_OK and finishes. The response listener turns
 * the button back on in onAfterResponse.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.requestdto.InfonewsReplyRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.InfonewsReplyResponseDto;

public abstract class AddInfoCommentActivity extends BaseSecondActivity {

    protected TextView mTitleRightBtn;
    protected EditText mContentED;
    protected String mInfoId;
    protected String mCommentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_information;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // The cast assumes the screen was opened with a ParameterDto, such as one built by
        // newParameterDto.
        ParameterDto param = (ParameterDto) getParameterDto();
        // These keys must match the ones written in newParameterDto.
        mInfoId = (String) param.getExtra( "info_id");
        mCommentId = (String) param.getExtra("comment_id");

        String title = param.getTitle();
        setTileText(title);
        mContentED = (EditText) findViewById(R.id.ed_question_content);
    }


    protected void confirm() {
        String content = mContentED.getText().toString();
        // Blank text shows the E001 toast with the field name and opens the keyboard again instead
        // of sending.
        if (StringKit.isBlank(content)) {
            MessageKit.showToast(R.string.E001, getString(R.string.info_comment_content));
            // 显示键盘
            showKeyboard(getActivity(), mContentED);
        } else {
            // Disabled before sending so repeated taps cannot submit twice while the request is
            // pending.
            setRightTextBtnEnableState(mTitleRightBtn, false);
            InfonewsReplyRequestDto requestDto = new InfonewsReplyRequestDto();
            requestDto.setInfonewsId(mInfoId);
            requestDto.setReplyId(mCommentId);
            requestDto.setToken(getToken());
            requestDto.setContent(content);
            sendRequest(ConfigURL.COMMONUTILS_ADDINFONEWSREPLY, requestDto,
                    new BaseResponseListener(getActivity(), InfonewsReplyResponseDto.getType()) {
                        @Override
                        protected void processSuccess(ResponseDto responseDto) {
                            // The result carries no data, so the caller only learns that the reply
                            // was posted.
                            AddInfoCommentActivity.this.getActivity().setResult(Activity.RESULT_OK,null);
                            ApplicationKit.finish(AddInfoCommentActivity.this.getActivity());
                        }

                        @Override
                        protected void onAfterResponse() {
                            super.onAfterResponse();
                            // Re-enabling here rather than in processSuccess gives the button back
                            // once the listener finishes with the response.
                            setRightTextBtnEnableState(mTitleRightBtn, true);
                        }
                    });
        }
    }
    
    public static ParameterDto newParameterDto(ParameterDto params, String infoId, String commentId) {
        // Replaces any title already in params with the fixed post-comment title, then fills in
        // the extras and returns the same object.
        params.setTitle("发表评论");
        params.putExtra("info_id", infoId);
        params.putExtra("comment_id", commentId);
        return params;
    }
}
