/*
 * Base dialog fragment: chained setters store the texts before showing, and onCreateView copies
 * them into the views. Subclasses supply the layout id and must bind every view field in
 * createAlertDialogView, because onCreateView reads those fields right after calling it. The
 * dialog shows a title, a centred message, a left-aligned message, and either one confirm button
 * or a left/right pair. Any button click dismisses the dialog and reports the view id to one
 * listener, and a failed show is caught and recorded in a flag rather than thrown.
 */
package com.syrarel.acommon.component;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;

public abstract class AlertDialogFragment extends DialogFragment implements View.OnClickListener {

	private DialogInterface.OnClickListener onButtonClickListener;
	/**
	 * This is true only after the last show attempt threw. A later successful show or a dismiss
	 * clears it, and callers read it through hasLostShow.
	 */
	private boolean mHasLostShow = false;

	@Override
	public void dismiss() {
		super.dismiss();
		mHasLostShow = false;
	}

	public boolean hasLostShow() {
		return mHasLostShow;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, then passes the dialog and the clicked view's id as the which argument.
		// Listeners therefore tell buttons apart by view id, not by the DialogInterface button
		// constants.
		dismiss();
		if (onButtonClickListener != null)
			onButtonClickListener.onClick(getDialog(), v.getId());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.default_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container);
		createAlertDialogView(view);
		// An empty title leaves the title view as the layout sets it; unlike the two messages, it
		// is never hidden here.
		if (!TextUtils.isEmpty(mTitleText)) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(mTitleText);
		}

		if (TextUtils.isEmpty(mMessage)) {
			mMessageCenter.setVisibility(View.GONE);

		} else {
			mMessageCenter.setText(mMessage);
			mMessageCenter.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(mLeftMessage)) {
			mMessageLeft.setVisibility(View.GONE);
		} else {
			mMessageLeft.setText(mLeftMessage);
			mMessageLeft.setVisibility(View.VISIBLE);
		}

		// A non-empty single-button text takes priority: the confirm button shows and the whole
		// left/right row is hidden. For example, setSingleButtonText("OK") together with
		// setButtons("Yes","No") shows only OK.
		if (TextUtils.isEmpty(mConfirmButtonText)) {
			mConfirmBtn.setVisibility(View.GONE);
			mButtonView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(mLeftButtonText)) {
				mLeftBtn.setVisibility(View.GONE);
			} else {
				mLeftBtn.setText(mLeftButtonText);
				mLeftBtn.setVisibility(View.VISIBLE);
				mLeftBtn.setOnClickListener(this);
			}
			if (TextUtils.isEmpty(mRightButtonText)) {
				mRightBtn.setVisibility(View.GONE);
			} else {
				mRightBtn.setText(mRightButtonText);
				mRightBtn.setVisibility(View.VISIBLE);
				mRightBtn.setOnClickListener(this);
			}
		} else {
			mConfirmBtn.setText(mConfirmButtonText);
			mConfirmBtn.setVisibility(View.VISIBLE);
			mConfirmBtn.setOnClickListener(this);
			mButtonView.setVisibility(View.GONE);
		}
		return view;
	}

	protected abstract void createAlertDialogView(View view);

	protected abstract int getLayoutId();

	/**
	 * With only one text, just the right button appears, because the left text becomes null and
	 * empty texts hide their button.
	 */
	public AlertDialogFragment setButtons(String rightBtnText) {
		return setButtons(rightBtnText, null);
	}

	public AlertDialogFragment setButtons(String rightBtnText,
			String leftBtnText) {
		mLeftButtonText = leftBtnText;
		mRightButtonText = rightBtnText;
		return this;
	}

	public AlertDialogFragment setSingleButtonText(String singleBtnText) {
		mConfirmButtonText = singleBtnText;
		return this;
	}

	public AlertDialogFragment setCanCancel(boolean canCancel) {
		super.setCancelable(canCancel);
		return this;
	}

	protected String mConfirmButtonText;
	protected String mLeftButtonText;
	protected String mMessage;
	protected String mLeftMessage;
	protected TextView mMessageCenter;
	protected TextView mMessageLeft;
	protected String mRightButtonText;
	protected View mButtonView;
	protected Button mConfirmBtn;
	protected TextView mRightBtn;
	protected TextView mLeftBtn;
	protected String mTitleText;

	protected TextView mTitle;

	public AlertDialogFragment setMessage(String msg) {
		mMessage = msg;
		return this;
	}

	public AlertDialogFragment setLeftMessage(String msg) {
		mLeftMessage = msg;
		return this;
	}

	public AlertDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		this.onButtonClickListener = listener;
		return this;
	}

	public AlertDialogFragment setTitle(String title) {
		mTitleText = title;
		return this;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
			mHasLostShow = false;
		} catch (Exception e) {
			e.printStackTrace();
			mHasLostShow = true;
		}
	}

}
