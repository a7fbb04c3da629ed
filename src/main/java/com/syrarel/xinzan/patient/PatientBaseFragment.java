/*
 * A base fragment for patient screens. On attach it requires the host activity to implement
 * OnPageChangeListener, and page switches go through that listener. Title-bar helpers look up
 * views in the host activity and change their visibility, click listener or enabled state, doing
 * nothing when a view is absent. Dialog helpers create a dialog fragment, set the caller as its
 * target with a shared request code, and show it on the activity's fragment manager under this
 * fragment's tag. Other helpers dim the window for a selection popup, check the login flag, open
 * login, return to the main screen, and report point increases.
 */
package com.syrarel.xinzan.patient;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.listener.OnPageChangeListener;
import com.syrarel.acommon.ui.BaseFragment;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.model.SystemMessageModel;
import com.syrarel.xinzan.common.ui.BaseCommonFragment;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.util.SelectPopWindowUtils;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.PatientApplication;
import com.syrarel.xinzan.patient.config.PatientConst;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;
import com.syrarel.xinzan.patient.ui.DialogAlertDateFragment;
import com.syrarel.xinzan.patient.ui.DialogAlertHeightFragment;
import com.syrarel.xinzan.patient.ui.DialogAlertNickNameFragment;
import com.syrarel.xinzan.patient.ui.DialogAlertWeightFragment;
import com.syrarel.xinzan.patient.ui.DialogOutpatientDateSelectFragment;

import java.util.List;

public abstract class PatientBaseFragment extends BaseCommonFragment implements PatientConst {
	protected Activity mActivity;

	protected OnPageChangeListener onPageChangeListener;

	/**
	 * 系统消息
	 */
	private BroadcastReceiver mSystemMessageReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			Log.d(TAG, "mSystemMessageReceiver");
			// This throws if the intent has no extras or the extra is missing.
			SystemMessageModel systemMessageModel = ((SystemMessageModel) intent.getExtras().getParcelable("parameter_dto"));
			String messageType = systemMessageModel.getMessageType();
			if ("23".equals(messageType)) {
				abortBroadcast();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// A host that does not implement the listener fails here with a clearer message, instead
		// of failing later when a page is switched.
		try {
			onPageChangeListener = (OnPageChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnPatientPageChangeListener");
		}
	}

	public PatientApplication getPatientApplication(){
		// Casts whatever the inherited getApplicationContext returns, so it requires a
		// PatientApplication.
		return (PatientApplication)getApplicationContext();
	}

	/**
	 * An empty hook here, which subclasses can override.
	 */
	public void clearChatData(String toUser){

	}

	/**
	 * onPageChangeListener is set only in onAttach, so calling this before attach throws a
	 * NullPointerException.
	 */
	protected void switchFragment(int pageId, String pageTitle){
		this.onPageChangeListener.onPageChange(pageId, pageTitle);
	}

	public void switchFragment(int pageId, String pageTitle, Bundle bundle){
		this.onPageChangeListener.onPageChange(pageId, pageTitle, bundle);
	}

	protected void setBackVisible(boolean visible)
	{
		// Every title-bar helper calls getActivity(), so each must be called while the fragment is
		// attached.
		ImageView iv_back = (ImageView) getActivity().findViewById(R.id.iv_back);
		if (iv_back != null)
		{
			iv_back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void setBackOnClickListener(View.OnClickListener listener){
		ImageView iv_back = (ImageView) getActivity().findViewById(R.id.iv_back);
		if (iv_back != null){
			iv_back.setOnClickListener(listener);
		}
	}

	protected void setSearchBarVisible(boolean visible) {
		LinearLayout searchBar = (LinearLayout) getActivity().findViewById(R.id.ll_search_bar);
		if (searchBar != null) {
			searchBar.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
		}

		TextView titleTV = (TextView) getActivity().findViewById(R.id.tv_caption);
		if (titleTV != null) {
			titleTV.setVisibility(visible? View.INVISIBLE : View.VISIBLE);
		}
	}

	protected void setBtnNextVisible(boolean visible)
	{
		TextView nextTV = (TextView) getActivity().findViewById(R.id.tv_next);
		if (nextTV != null)
		{
			nextTV.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void setBtnNextOnClickListener(View.OnClickListener listener){
		TextView nextTV = (TextView) getActivity().findViewById(R.id.tv_next);
		if (nextTV != null){
			nextTV.setOnClickListener(listener);
		}
	}

	protected void setBtnQuestionVisible(boolean visible)
	{
		ImageView iv_question = (ImageView) getActivity().findViewById(R.id.iv_question);
		if (iv_question != null)
		{
			iv_question.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void setQuestionOnClickListener(View.OnClickListener listener){
		ImageView iv_question = (ImageView) getActivity().findViewById(R.id.iv_question);
		if (iv_question != null){
			iv_question.setOnClickListener(listener);
		}
	}

	protected void setRightTextBtnVisibleAndText(boolean visible, String text){
		TextView rightTextBtnTV = (TextView) getActivity().findViewById(R.id.tv_right_text_btn);
		if (rightTextBtnTV != null)
		{
			rightTextBtnTV.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			rightTextBtnTV.setText(text);
		}
	}

	protected void setRightTextBtnOnClickListener(View.OnClickListener l){
		TextView rightTextBtnTV = (TextView) getActivity().findViewById(R.id.tv_right_text_btn);
		if(rightTextBtnTV != null){
			rightTextBtnTV.setOnClickListener(l);
		}
	}
	protected void setRightTextBtnEnabled(boolean enabled){
		TextView rightTextBtnTV = (TextView) getActivity().findViewById(R.id.tv_right_text_btn);
		if(rightTextBtnTV != null){
			rightTextBtnTV.setEnabled(enabled);
		}
	}

	/**
	 * Shows a dialog with an empty title and the standard cancel label from resources.
	 */
	public void showDefaultDialog(String messageAlignCenter,
								  String confirmBtnText,
								  DialogInterface.OnClickListener onClickListener) {
		showCustomDialog("",
			messageAlignCenter,
			this.getString(R.string.btn_dialog_cancel),
			confirmBtnText,
			onClickListener);
	}

	public void showCustomDialog(String title,
								 String messageAlignCenter,
								 String cancelBtnText,
								 String confirmBtnText,
								 DialogInterface.OnClickListener onClickListener) {
		PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
		dialog.setMessage(messageAlignCenter)
			.setOnButtonClickListener(onClickListener)
			.setCanCancel(true);
		// The confirm text is passed first and the cancel text second.
		dialog.setButtons(confirmBtnText, cancelBtnText);
		dialog.show(getActivity().getFragmentManager(), getTag());
	}

	protected void showDateDialog(BaseFragment owner)
	{
		// The date dialog defaults to no time picker.
		showDateDialog(owner, false);
	}
	protected void showDateDialog(BaseFragment owner, boolean showTimePicker)
	{
		DialogAlertDateFragment dialog = new DialogAlertDateFragment();
		// Each dialog helper uses the resource id R.integer.request_code as the request code, so
		// the owner receives results from all of them tagged with that same value.
		dialog.setTargetFragment(owner, R.integer.request_code);
		dialog.setTimePicker(showTimePicker);
		dialog.show(getActivity().getFragmentManager(), getTag());
	}
	protected void showSelectOutpatientDateDialog(BaseFragment owner, List<String> dataList)
	{
		DialogOutpatientDateSelectFragment dialog = new DialogOutpatientDateSelectFragment();
		dialog.setTargetFragment(owner, R.integer.request_code);
		dialog.setDataList(dataList);
		dialog.show(getActivity().getFragmentManager(), getTag());
	}

	protected void showHeightDialog(BaseFragment owner)
	{
		DialogAlertHeightFragment dialog = new DialogAlertHeightFragment();
		dialog.setTargetFragment(owner, R.integer.request_code);
		dialog.show(getActivity().getFragmentManager(), getTag());
	}

	protected void showWeightDialog(BaseFragment owner)
	{
		DialogAlertWeightFragment dialog = new DialogAlertWeightFragment();
		dialog.setTargetFragment(owner, R.integer.request_code);
		dialog.show(getActivity().getFragmentManager(), getTag());
	}

	protected void showNickNameDialog(BaseFragment owner)
	{
		DialogAlertNickNameFragment dialog = new DialogAlertNickNameFragment();
		dialog.setTargetFragment(owner, R.integer.request_code);
		dialog.show(getActivity().getFragmentManager(), getTag());
	}

	protected void showSelectPopWindow(final TextView etCurrent, List<String> dataList,View mainLayout){
		int[] location=new int[2];
		mainLayout.getLocationOnScreen(location);
		SelectPopWindowUtils util=new SelectPopWindowUtils();
		final PopupWindow popupWindow=util.makePopupWindow(getActivity(),etCurrent,dataList);
		// The same attributes object is dimmed to 0.5 here and restored to 1.0 on dismiss, so the
		// window is dimmed exactly while the popup is open.
		final WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
		lp.alpha=0.5f;
		getActivity().getWindow().setAttributes(lp);
		// Shown at the bottom centre of the window that holds mainLayout, with no offset.
		popupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//底部弹出
		// The listener is attached after showing, which works because dismissal only happens
		// later, through a tap or a call to dismiss.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha=1.0f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}


	@Override
	protected void doResumeEvent()
	{
		super.doResumeEvent();

	}

	@Override
	protected void doPauseEvent()
	{
		super.doPauseEvent();

	}

	public boolean isUserLogin()
	{
		// Login state is only the "is_login" preference flag, with no check of the stored user.
		return ApplicationPreferences.i().getBoolean("is_login");
	}


	@Override
	public void gotoLogin()
	{
		// Unlike the activity's gotoLogin, this does not clear the stored login user before
		// opening login.
		BaseCommonApplication.i().openLoginActivity(this.getActivity(), 2);
	}

	public void gotoMyService(){
		// First returns to the screen with the activity_main layout, then sets the runtime tab_id
		// to 1.
		ApplicationKit.backToScreen(R.layout.activity_main);
		BaseApplication.i().setRuntimeConfig("tab_id", 1);
	}

	public void pointIncreases(PointIncreaseDto dto){
		// The host activity is cast to BaseCommonActivity, so other hosts throw
		// ClassCastException. This fragment's layout id is passed along with the dto.
		PatientCommonKit.pointIncreases((BaseCommonActivity)this.getActivity(), dto, getLayoutId());
	}

}
