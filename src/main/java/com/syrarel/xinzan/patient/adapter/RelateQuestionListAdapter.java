/*
 * Lists related questions with the question text, the answering doctor's avatar, name and title,
 * and the answer text; tapping a row opens the detail screen for that question's id. The question
 * and the answer are rendered from HTML, so their markup shows as styled text. The constructor
 * takes a BaseCommonActivity, and the click handler casts the context back to that type in order
 * to open the detail screen.
 */
package com.syrarel.xinzan.patient.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.RelateQuestionListResponseDto;
import com.syrarel.xinzan.patient.ui.POthersQuestionDetailFragment;

import java.util.List;

/**
 * 相关问题适配器
 */
public class RelateQuestionListAdapter extends BaseListViewAdapter<RelateQuestionListResponseDto.RelateQuestion, RelateQuestionListAdapter.ViewHolder> {
	/**
	 * Requiring a BaseCommonActivity here is what lets the cast in the click handler succeed.
	 */
	public RelateQuestionListAdapter(BaseCommonActivity context, List<RelateQuestionListResponseDto.RelateQuestion> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_similar_problem;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_problem_title = (TextView) convertView.findViewById(R.id.tv_problem_title);
		viewHolder.iv_doctor_image = (ImageView) convertView.findViewById(R.id.iv_doctor_image);
		viewHolder.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
		viewHolder.tv_doctor_department = (TextView) convertView.findViewById(R.id.tv_doctor_department);
		viewHolder.tv_problem_desc = (TextView) convertView.findViewById(R.id.tv_problem_desc);
		viewHolder.rl_similar_problem = (LinearLayout) convertView.findViewById(R.id.rl_similar_problem);
		return viewHolder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final RelateQuestionListResponseDto.RelateQuestion item = getItem(position);
		// The question content is parsed as HTML, so tags in it become styling rather than literal
		// text.
		viewHolder.tv_problem_title.setText(Html.fromHtml(item.getQuestionContent()));
		// The doctor's avatar is loaded from the head picture address by CommonKit.showAvatar.
		CommonKit.showAvatar(viewHolder.iv_doctor_image, item.getHeadPic());
		viewHolder.tv_doctor_name.setText(item.getName());
		viewHolder.tv_doctor_department.setText(item.getDoctorTitle());
		viewHolder.tv_problem_desc.setText(Html.fromHtml(item.getAnswerContent()));


		// The listener is set again on every bind so that a recycled row opens the question now
		// shown in it, captured through the final item.
		viewHolder.rl_similar_problem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BaseCommonActivity) context).openSecondActivity(POthersQuestionDetailFragment.newParameterDto(item.getQuestionId()));
			}
		});

	}

	class ViewHolder {
		protected TextView tv_problem_title;
		protected ImageView iv_doctor_image;
		protected TextView tv_doctor_name;
		protected TextView tv_doctor_department;
		protected TextView tv_problem_desc;
		protected LinearLayout rl_similar_problem;
	}
}
