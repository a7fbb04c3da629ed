/*
 * Lists consultation opinions from doctors and lets the patient mark each one as helpful ("1") or
 * not helpful ("2"). setDataToViewHolder fills a row and picks the vote to show, preferring the
 * item's own haveHelp and falling back to the votes kept in mVotes. Tapping a vote button calls
 * opinionHelpful, which posts the vote through the owning activity and, on success, stores it in
 * mVotes and restyles the row. setChecked does all of the button styling. Because rows are
 * recycled, each holder carries the optionId it last showed, and the response handler checks it
 * before touching the views.
 */
package com.syrarel.xinzan.patient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.SecondOpinionHelpRequestDto;
import com.syrarel.xinzan.patient.responsedto.SecondOpinionHelpResponseDto;
import com.syrarel.xinzan.patient.responsedto.SecondOpinionResponseDto;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdditionalOpinionAdapter extends BaseListViewAdapter<SecondOpinionResponseDto.SecondOption,
        AdditionalOpinionAdapter.ViewHolder> {

    /**
     * Activity used to send vote requests; the same object is also handed to the base adapter as
     * its context.
     */
    BaseCommonActivity mOwner;
    /**
     * Votes the server accepted while this adapter exists, keyed by optionId with the value "1" or
     * "2", so a rebound row can show a vote its item data does not yet carry.
     */
    private final Map<String, String> mVotes = new HashMap<String, String>();

    public AdditionalOpinionAdapter(BaseCommonActivity owner, List<SecondOpinionResponseDto.SecondOption> pList) {

        super(owner, pList);
        mOwner = owner;
    }

    @Override
    protected int getViewLayoutId(int position) {

        return R.layout.item_additional_opinion;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.avatarIV = (CircleImageView) convertView.findViewById(R.id.iv_doctor_image);
        holder.nameTV = (TextView) convertView.findViewById(R.id.tv_doctor_name);
        holder.hospitalTV = (TextView) convertView.findViewById(R.id.tv_hospital);
        holder.contentTV = (TextView) convertView.findViewById(R.id.tv_content);
        holder.helpfulBtn = (ImageButton) convertView.findViewById(R.id.btn_helpful);
        holder.unhelpfulBtn = (ImageButton) convertView.findViewById(R.id.btn_unhelpful);
        holder.doctorInfoRL = (RelativeLayout) convertView.findViewById(R.id.rl_doctor_info);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
        final SecondOpinionResponseDto.SecondOption item = this.getItem(position);
        final String optionId = item.getOptionId();
        // Recorded so that a late response in opinionHelpful can tell whether this recycled row
        // still shows the same option.
        viewHolder.optionId = optionId;
        CommonKit.showAvatar(viewHolder.avatarIV, item.getHeadPic());

        viewHolder.nameTV.setText(item.getName());
        viewHolder.hospitalTV.setText(item.getHospitalName());
        viewHolder.contentTV.setText(item.getRemarks());

        // The item's own vote wins and mVotes is read only when haveHelp is empty; for example,
        // haveHelp "" with mVotes {"A": "2"} shows option A as not helpful.
        String helpful = item.getHaveHelp();
        if (!StringKit.isNotEmpty(helpful)) {
            helpful = mVotes.get(optionId);
        }
        if (StringKit.isNotEmpty(helpful)) {//该会诊意见有点击过有用或没用(1-有用，2-没用)
            if ("1".equals(helpful)) {
                setChecked(viewHolder.helpfulBtn, true);
                setChecked(viewHolder.unhelpfulBtn, false);
            } else if ("2".equals(helpful)) {
                setChecked(viewHolder.helpfulBtn, false);
                setChecked(viewHolder.unhelpfulBtn, true);
            }
            // Once any vote is known, both buttons are disabled, so an option is voted on once
            // from this screen.
            viewHolder.helpfulBtn.setEnabled(false);
            viewHolder.unhelpfulBtn.setEnabled(false);
        } else {//该会诊意见未点击有用或没用(1-有用，2-没用)
            // Styles and enabled states are reset because the holder may still carry a previous
            // row's vote.
            setChecked(viewHolder.helpfulBtn, false);
            setChecked(viewHolder.unhelpfulBtn, false);
            viewHolder.helpfulBtn.setEnabled(true);
            viewHolder.unhelpfulBtn.setEnabled(true);
        }
        final String doctorId = item.getDoctorId();
        // Opens the doctor's detail screen; context is cast to BaseCommonActivity, so the adapter
        // has to be built with that activity.
        viewHolder.doctorInfoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseCommonActivity) context).openSecondActivity(DoctorDetailFragment.newParameterDto(doctorId));
            }
        });

        viewHolder.helpfulBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opinionHelpful(viewHolder, optionId, "1");
            }
        });

        viewHolder.unhelpfulBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opinionHelpful(viewHolder, optionId, "2");
            }
        });
    }

    /**
     * 设置有用/没用按钮的选中样式
     */
    private void setChecked(ImageButton button, boolean checked) {
        // The icon pair depends on the button's view id: btn_helpful gets the green helpful images
        // and any other button gets the red unhelpful ones. Unchecking gives either button the
        // same white bordered background.
        if (checked) {
            if (button.getId() == R.id.btn_helpful) {
                button.setBackgroundResource(R.drawable.bg_btn_green_normal);
                button.setImageResource(R.drawable.ic_helpful_checked);
            } else {
                button.setBackgroundResource(R.drawable.bg_btn_red_large_normal);
                button.setImageResource(R.drawable.ic_unhelpful_checked);
            }
        } else {
            button.setBackgroundResource(R.drawable.bg_btn_white_with_border);
            if (button.getId() == R.id.btn_helpful) {
                button.setImageResource(R.drawable.ic_helpful_normal);
            } else {
                button.setImageResource(R.drawable.ic_unhelpful_normal);
            }
        }
    }

    /**
     * 病友对会诊信息是否有用进行的操作
     *
     * @param holder
     * @param optionId
     * @param helpful  1-有用，2-没用
     */
    private void opinionHelpful(final ViewHolder holder, final String optionId, final String helpful) {
        // The request carries the logged-in user's token, the option id and the vote value, and is
        // sent through mOwner to the second-opinion help URL.
        SecondOpinionHelpRequestDto requestDto = new SecondOpinionHelpRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setOptionId(optionId);
        requestDto.setHaveHelp(helpful);
        mOwner.sendRequest(PatientUrls.IMAGETEXT_SECONDOPINIONHELP, requestDto,
                new BaseResponseListener(context, SecondOpinionHelpResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        // The vote is stored before the row check so it is kept even if this row
                        // has since been rebound to another option.
                        mVotes.put(optionId, helpful);
                        // If the holder now shows a different option, its views belong to that
                        // option and are left untouched.
                        if (!TextUtils.equals(optionId, holder.optionId)) {
                            return;
                        }
                        // Only the clicked button is restyled; the other keeps the unchecked look
                        // from the last bind.
                        if ("1".equals(helpful)) {
                            setChecked(holder.helpfulBtn, true);
                        }else if ("2".equals(helpful)) {
                            setChecked(holder.unhelpfulBtn, true);
                        }

                        // Both buttons stop taking clicks so the vote is not sent again while this
                        // row stays bound.
                        holder.unhelpfulBtn.setClickable(false);
                        holder.helpfulBtn.setClickable(false);
                    }
                }
        );
    }

    class ViewHolder {
        protected CircleImageView avatarIV;
        protected TextView nameTV;
        protected TextView hospitalTV;
        protected TextView contentTV;
        protected ImageButton helpfulBtn;
        protected ImageButton unhelpfulBtn;
        protected RelativeLayout doctorInfoRL;
        protected String optionId;
    }
}
