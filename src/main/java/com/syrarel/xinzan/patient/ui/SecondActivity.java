/*
 * Hosts one sub-screen at a time: it reads the page id and title from the launch intent's extras
 * and puts the current mFragment into R.id.content. Each switch sets the title text and pushes the
 * title onto titleStack. Through onPageChange, the shown screen can ask for another page, with or
 * without a Bundle of arguments. The back key is handed to the fragment's own goBack when it is a
 * BaseCommonFragment. Activity results reach the fragment only on the two purchase pages.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.syrarel.acommon.listener.OnPageChangeListener;
import com.syrarel.xinzan.common.ui.BaseCommonFragment;
import com.syrarel.xinzan.patient.PatientBaseActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;

public class SecondActivity extends PatientBaseActivity implements OnPageChangeListener {
	private String mTitle; // 当前标题
	private int mPageID;
	
	@Override
	public String getScreenId() {
		return null;
	}

	@Override
	public String getScreenTitle() {
		return mTitle;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_second;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		bundle = this.getIntent().getExtras();
		// 获取Fragment类别
		mPageID = bundle.getInt("pageId");
		mTitle = bundle.getString("title");
		// isLogin is true only for the register page, the forgot-password page and page id 501.
		isLogin = (mPageID == ActivityFactory.REGISTER_FRAGMENT_ID || mPageID == ActivityFactory.FORGET_FRAGMENT_ID || mPageID == 501);
		// 初始化返回按钮
		initBack();
		switchFragment(mPageID, mTitle);
	}

	protected void switchFragment(int pageId, String title) {
		setTileText(title);
		// Every switch pushes a title, including the first one from doCreateEvent.
		titleStack.add(title);
		gotoSubFragment(mFragment, R.id.content);
	}

	protected void switchFragment(int pageId, String title, Bundle bundle) {
        // A null bundle becomes an empty one, so setArguments always receives an object.
        if(bundle == null) {
            bundle = new Bundle();
        }
		setTileText(title);
		titleStack.add(title);
        mFragment.setArguments(bundle);
		gotoSubFragment(mFragment, R.id.content);
	}

	@Override
	protected void doClickEvent(int viewId) {
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// Only the down event of the back key is consumed; returning true keeps the default back
		// handling from also running.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// android 返回键
				if (mFragment instanceof BaseCommonFragment) {
					((BaseCommonFragment) mFragment).goBack();
				} else {
					goBack();
				}
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageChange(int pageId, String pageTitle) {
        // mPageID is updated before the switch, so doActivityResultEvent tests the page now shown,
        // not the one the activity was launched with.
        mPageID = pageId;
		switchFragment(pageId, pageTitle);
	}

	@Override
	public void onPageChange(int pageId, String pageTitle, Bundle bundle) {
        mPageID = pageId;
		switchFragment(pageId, pageTitle, bundle);
	}

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data){
        super.doActivityResultEvent(requestCode, resultCode, data);
        // Results are forwarded only while a buy-service payment or private-doctor purchase page
        // is current, and only when a fragment exists.
        if(mFragment != null && (mPageID == ActivityFactory.BUY_SERVICE_PAYMENT_FRAGMENT_ID || mPageID == ActivityFactory.BUY_PRIVATE_DOCTOR_FRAGMENT_ID)) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
