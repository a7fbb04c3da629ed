package com.syrarel.xinzan.common.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;

/**
 * 提醒栏
 *
 */
public class FloatHintView extends LinearLayout {

	protected Activity mActivity;
	private TextView mMessageTV;
	private Handler mCloseHandler;
	private Runnable mCloseRunnable;

	public FloatHintView(Context context) {
		this(context, null);
	}

	public FloatHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_float_hint_bar,
				this);
		mMessageTV = (TextView) findViewById(R.id.tv_notice);
	}

	public FloatHintView setText(String message) {
		mMessageTV.setText(message);
		return this;
	}

	/**
	 * 延迟关闭提醒栏
	 *
	 */
	protected void delayCloseHintBar() {
		// The Handler binds to the calling thread's Looper. Each call cancels the previous
		// pending close, so the latest hint stays for the full five seconds.
		if (mCloseHandler != null) {
			mCloseHandler.removeCallbacks(mCloseRunnable);
		}
		Handler handler = new Handler();
		mCloseRunnable = new Runnable() {

			@Override
			public void run() {
				closeHintBar();
			}
		};
		mCloseHandler = handler;
		handler.postDelayed(mCloseRunnable, 5000L);
	}

	/**
	 * 显示提醒栏
	 *
	 * @param message
	 */
	public void showHintBar(String message) {
		setText(message);
		setVisibility(View.VISIBLE);
		delayCloseHintBar();
	}

	/**
	 * 关闭提醒栏
	 *
	 */
	public void closeHintBar() {
		setVisibility(View.GONE);
	}
}
