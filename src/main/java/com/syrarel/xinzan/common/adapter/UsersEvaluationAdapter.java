/*
 * Shows user evaluations as list rows, each with the user's login, a coloured satisfaction grade,
 * optional comment text, the question text and label chips. newViewHolder caches the row's views
 * in a holder, and setDataToViewHolder fills that holder from the item at a position. Label chips
 * are drawn by the owning activity, and row taps go to the abstract gotoQuestionDetail, which
 * subclasses implement.
 */
package com.syrarel.xinzan.common.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.EvaluateListDto;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;

import java.util.List;

public abstract class UsersEvaluationAdapter extends BaseListViewAdapter<EvaluateListDto, UsersEvaluationAdapter.UserEvaluationViewHolder> {

    /**
     * Kept as BaseCommonActivity, not just a context, so binding can call its
     * createEvaluateLabels.
     */
    protected BaseCommonActivity mOwner;

    public UsersEvaluationAdapter(BaseCommonActivity owner, List<EvaluateListDto> pList) {
        super(owner, pList);
        this.mOwner = owner;
    }


    @Override
    protected int getViewLayoutId(int position) {
        // Every row uses the same layout whatever its position.
        return R.layout.item_users_evaluation;
    }

    @Override
    protected UserEvaluationViewHolder newViewHolder(View convertView) {
        // Looks each child view up once so binding can set them without further findViewById
        // calls.
        UserEvaluationViewHolder holder = new UserEvaluationViewHolder();
        holder.userNameTV = (TextView) convertView.findViewById(R.id.tv_user_name);
        holder.evaluationGradeTV = (TextView) convertView.findViewById(R.id.tv_evaluation_grade);
        holder.contentTV = (TextView) convertView.findViewById(R.id.tv_content);
        holder.questionContentTV = (TextView) convertView.findViewById(R.id.tv_question);
        holder.tagsFL = (FlowLayout) convertView.findViewById(R.id.fl_tags);
        holder.itemLL = (LinearLayout) convertView.findViewById(R.id.ll_item);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, UserEvaluationViewHolder tag) {
        final EvaluateListDto item = getItem(position);

        tag.userNameTV.setText(item.getUserLogin());

        String evaluationGrade = item.getGrade();
        // Switching on a String throws NullPointerException if the grade is null; any value other
        // than "1", "2" or "3" sets neither text nor colour.
        switch (evaluationGrade) {
            case "1":
                tag.evaluationGradeTV.setText(context.getString(R.string.very_satisfied));
                tag.evaluationGradeTV.setTextColor(context.getResources().getColor(R.color.lightred));
                break;
            case "2":
                tag.evaluationGradeTV.setText(context.getString(R.string.satisfied));
                tag.evaluationGradeTV.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case "3":
                tag.evaluationGradeTV.setText(context.getString(R.string.unsatisfied));
                tag.evaluationGradeTV.setTextColor(context.getResources().getColor(R.color.dimgray));
                break;
            default:
                break;
        }

        // Visibility is set in both branches because a holder hidden for one item may later be
        // bound to an item with content.
        if (StringKit.isBlank(item.getContent())) {
            tag.contentTV.setVisibility(View.GONE);
        } else {
            tag.contentTV.setText(item.getContent());
            tag.contentTV.setVisibility(View.VISIBLE);
        }

        // The question text is inserted into the tv_question format string rather than shown raw.
        tag.questionContentTV.setText(context.getResources().getString(R.string.tv_question, item.getQuestionContent()));

        mOwner.createEvaluateLabels(tag.tagsFL, item.getLabelContent());
        // Copied into a final local so this row's listener keeps the id of the item bound here;
        // each bind replaces the row's previous listener.
        final String questionId = item.getQuestionId();
        tag.itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoQuestionDetail(questionId);
            }
        });
    }

    protected abstract void gotoQuestionDetail(String questionId);


    /**
     * Holds the row's views found once in newViewHolder.
     */
    class UserEvaluationViewHolder {
        protected TextView userNameTV;
        protected TextView evaluationGradeTV;
        protected TextView contentTV;
        protected FlowLayout tagsFL;
        protected LinearLayout itemLL;
        protected TextView questionContentTV;
    }
}
