/*
 * A base activity for patient screens that adds title-bar helpers. Each helper looks up a view by
 * id and, only if the layout has it, sets its text, visibility or click listener. setTileText and
 * initBack search contentView from the superclass, while the others search the activity window.
 * gotoLogin clears the stored login user before it opens the login screen.
 */
package com.syrarel.xinzan.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.config.PatientApplication;
import com.syrarel.xinzan.patient.config.PatientConst;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.ui.SecondActivity;

public abstract class PatientBaseActivity extends BaseCommonActivity implements PatientConst
{
	protected ImageView iv_back;
	protected TextView tv_title;
	protected ImageView addImageView;

	/**
	 * The cast throws ClassCastException unless the application object is a PatientApplication.
	 */
	public PatientApplication getPatientApplication(){
		return (PatientApplication)getApplication();
	}

	/**
	 * 设置标题内容
     */
	@Override
	protected void setTileText(String title){
		// The found view is also kept in tv_title, which stays null if the layout has no caption.
		tv_title = (TextView) contentView.findViewById(R.id.tv_caption);
		if(tv_title != null){
			tv_title.setText(title);
		}
	}
	protected void initBack(){
		iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
		if (iv_back != null) {
			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		}
	}

	@Override
	public void gotoLogin(){
		// The stored user is cleared first, so the login screen starts without the old session's
		// data.
		PatientLoginUserDto.i().clear();

		BaseCommonApplication.i().openLoginActivity(this, 2);
	}
	/**
	 * 设置 iv_notice 的显示隐藏
	 *
	 * @param visible
	 */
	protected void setBtnNoticeVisible(boolean visible)
	{
		ImageView nextIV = (ImageView) findViewById(R.id.iv_notice);
		if (nextIV != null)
		{
			nextIV.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void setHasNewVisible(boolean visible)
	{
		TextView tv_hasnew = (TextView) findViewById(R.id.tv_message_count);
		if (tv_hasnew != null)
		{
			tv_hasnew.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * The search bar and the caption swap places: true shows the bar and hides the caption, and
	 * false does the reverse. INVISIBLE keeps each view's space in the layout.
	 */
	protected void setSearchBarVisible(boolean visible) {
		LinearLayout searchBar = (LinearLayout) findViewById(R.id.ll_search_bar);
		if (searchBar != null) {
			searchBar.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
		}

		TextView titleTV = (TextView) findViewById(R.id.tv_caption);
		if (titleTV != null) {
			titleTV.setVisibility(visible? View.INVISIBLE : View.VISIBLE);
		}
	}

	protected void setRightTextBtnVisibleAndText(boolean visible, String text){
		TextView rightTextBtnTV = (TextView) findViewById(R.id.tv_right_text_btn);
		if (rightTextBtnTV != null)
		{
			// Visibility and text are applied together, so hiding the button also replaces its
			// text.
			rightTextBtnTV.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			rightTextBtnTV.setText(text);
		}
	}

	protected void setRightTextBtnOnClickListener(View.OnClickListener l){
		TextView rightTextBtnTV = (TextView) findViewById(R.id.tv_right_text_btn);
		if(rightTextBtnTV != null){
			rightTextBtnTV.setOnClickListener(l);
		}
	}

	@Override
	protected void doResumeEvent(){
		super.doResumeEvent();
	}

	/**
	 * Subclasses can override this to name a different second-level screen.
	 */
	protected Class getSecondActivityClass(){
		return SecondActivity.class;
	}

}
