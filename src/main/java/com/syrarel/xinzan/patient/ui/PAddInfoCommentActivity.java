/*
 * Patient-side add-comment screen that reuses the shared comment activity and replaces its
 * title-bar right button with a submit button. The button checks login when tapped: logged-in
 * users go to confirm() and others to gotoLogin(). newParameterDto tags a parameter with
 * ADD_COMMENT_ID and hands it to the base helper together with the info and comment ids.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.ui.activity.AddInfoCommentActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.config.PatientApplication;

public class PAddInfoCommentActivity extends AddInfoCommentActivity {

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        mTitleRightBtn = (TextView) getActivity().findViewById(R.id.tv_right_text_btn);
        setRightTextBtn(mTitleRightBtn, R.string.lk_submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is checked on each tap, not at creation, so logging in after the screen
                // opens lets the next tap submit.
                if (PatientApplication.i().isLogin()){
                    confirm();
                } else {
                    gotoLogin();
                }
            }
        });
    }

    // 创建参数DTO
    public static ParameterDto newParameterDto(String infoId, String commentId) {
        ParameterDto params = new ParameterDto();
        // Only the fragment id is set here; the base overload adds the ids.
        params.setFragmentId(ActivityFactory.ADD_COMMENT_ID);

        return newParameterDto(params, infoId, commentId);
    }
}
