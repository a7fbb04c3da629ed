/*
 * Shows a notice bar that floats over other windows while the service runs, and local broadcasts
 * drive it. onCreate subscribes the receiver to the open and close actions, then adds a hidden
 * FloatHintView to the window manager so the receiver has a view to act on. An open broadcast
 * shows the message text. A tap on the bar then hides it and hands the broadcast's ParameterDto to
 * the static mActivity. A close broadcast hides the bar and clears that activity. onDestroy
 * unsubscribes the receiver and removes the view.
 */
package com.syrarel.xinzan.patient.service;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.BroadcastKit;
import com.syrarel.xinzan.common.component.FloatHintView;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.R;

public class FloatNoticeService extends Service {

	private static final String TAG = "FloatNoticeService";
	public static String RECEIVE_FOR_OPEN_DIALOG = "message.receive.for.open.dialog";
	/**
	 * The activity a tap on the bar forwards to; it is static and set from outside, and a close
	 * broadcast sets it back to null.
	 */
	public static BaseCommonActivity mActivity;
	public static String RECEIVE_FOR_CLOSE_DIALOG = "message.receive.for.close.dialog";
	WindowManager mWindowManager;
	protected FloatHintView mFloatLayout;

	@Override
	public void onCreate() {
		super.onCreate();
		
		IntentFilter filter = new IntentFilter(
				BaseApplication.i().makeAction(RECEIVE_FOR_OPEN_DIALOG));
		filter.addAction(BaseApplication.i().makeAction(RECEIVE_FOR_CLOSE_DIALOG));
		BroadcastKit.registerLocalReceiver(mMessageReceiver, filter);
		createFloatView();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and works only when started.
		return null;
	}

	private void createFloatView() {
		// The no-argument constructor leaves the width at MATCH_PARENT, and only the height is
		// narrowed below, so the bar spans the screen width.
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

		if (mWindowManager == null) {
			mWindowManager = (WindowManager) getApplication().getSystemService(
					getApplication().WINDOW_SERVICE);
		}

		wmParams.type = LayoutParams.TYPE_TOAST;
		wmParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the window underneath the bar.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		mFloatLayout = new FloatHintView(getApplication());
		// The view is added hidden; showHintBar is what makes it visible when an open broadcast
		// arrives.
		mFloatLayout.setVisibility(View.GONE);
		wmParams.windowAnimations = R.anim.notice_bar_slow_in;
		mWindowManager.addView(mFloatLayout, wmParams);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		BroadcastKit.unregisterLocalReceiver(mMessageReceiver);
		if (mFloatLayout != null && mWindowManager != null) {
			mWindowManager.removeView(mFloatLayout);
			mFloatLayout = null;
		}
		stopSelf();
	}
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			Log.d(TAG, " RECEIVE ACTION = "+intent.getAction());
			if (BaseApplication.i().makeAction(RECEIVE_FOR_OPEN_DIALOG).equals(intent.getAction())) {
				
				// The text comes from the message_content extra; the intent is final so that the
				// click handler below can read its parameter_dto extra at tap time.
				mFloatLayout.showHintBar(intent.getStringExtra("message_content"));
				
				mFloatLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mFloatLayout.closeHintBar();
						ParameterDto param = (ParameterDto)intent.getSerializableExtra("parameter_dto");
						mActivity.openSecondActivityForResult(param);
					}
				});
			} else if(BaseApplication.i().makeAction(RECEIVE_FOR_CLOSE_DIALOG).equals(intent.getAction())){
				mFloatLayout.closeHintBar();
				mActivity = null;
			}
		}
	};
}
