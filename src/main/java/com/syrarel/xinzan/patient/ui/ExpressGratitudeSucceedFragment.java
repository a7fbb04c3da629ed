/*
 * Confirmation screen after a gratitude payment. It shows the doctor's avatar, name, department
 * and job title from the received ExpressGratitudeDto, plus an HTML message formatted with the
 * doctor's name. A follow button calls followUser unless followState is "1". Going back sets the
 * runtime flag need_refresh to "1" and returns to the screen id stored as prevScreenId.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.ExpressGratitudeDto;

public class ExpressGratitudeSucceedFragment extends BasePatientSecondActivity {
    private String mDoctorId;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_express_gratitude_succeed;
    }
    private ExpressGratitudeDto mExpressGratitudeDto;
    Button mFollowButton;
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        mExpressGratitudeDto = (ExpressGratitudeDto)getParameterDto();
        mDoctorId = mExpressGratitudeDto.getDoctorId();

        ImageView doctorImageIV = (ImageView)findViewById(R.id.iv_doctor_image);
        CommonKit.showAvatar(doctorImageIV, mExpressGratitudeDto.getDoctorImage());
        TextView doctorNameTV = (TextView)findViewById(R.id.tv_doctor_name);
        doctorNameTV.setText(mExpressGratitudeDto.getDoctorName());
        TextView departmentTV = (TextView)findViewById(R.id.tv_department);
        departmentTV.setText(mExpressGratitudeDto.getDepartment());
        TextView jobTitleTV = (TextView)findViewById(R.id.tv_job_title);
        jobTitleTV.setText(mExpressGratitudeDto.getJobTitle());
        TextView contentTV = (TextView)findViewById(R.id.tv_content);
        // The doctor's name is the format argument of the gratitude_succeed resource.
        // Html.fromHtml then renders any markup in the result.
        String exchange = getResources().getString(R.string.gratitude_succeed,mExpressGratitudeDto.getDoctorName());
        contentTV.setText(Html.fromHtml(exchange));

        mFollowButton = (Button)findViewById(R.id.btn_follow);
        // Only "1" hides the button. Any other value, null included since equals is called on the
        // literal, leaves it active.
        if("1".equals(mExpressGratitudeDto.getFollowState())){
            mFollowButton.setVisibility(View.GONE);
        }else{
            mFollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser(mExpressGratitudeDto.getDoctorId(), mFollowButton);
                }
            });
        }
    }
    /**
     * The refresh flag is set on every back navigation before the id is returned. The id is the
     * preScreen value given to ExpressGratitudeFragment.newParameterDto.
     */
    @Override
    public int getBackToLayoutId(){

        BaseApplication.i().setRuntimeConfig("need_refresh", "1");
        return mExpressGratitudeDto.getPrevScreenId();

    }
    /**
     * Changes the given dto in place; only the fragment id and title are replaced, and the rest of
     * its contents stay as they were.
     */
    public static void setJumpInfo(ParameterDto parameterDto){
        parameterDto.setFragmentId(ActivityFactory.EXPRESS_GRATITUDE_SUCCEED_FRAGMENT_ID);
        parameterDto.setTitle("送心意成功");
    }
}
