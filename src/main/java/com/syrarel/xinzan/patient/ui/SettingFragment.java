/*
 * Builds the settings screen: a push switch stored under "push_setting", a version line compared
 * against the version saved by update checking, and rows that open account, info and update
 * actions. doCreateEvent wires the views and hides account rows for openId or logged-out users.
 * Clicks arrive by view id in doClickEvent, which opens screens or calls the helpers below.
 * Turning push off waits for a confirmation dialog, and logout clears local login state before
 * returning to the main screen.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.component.SwitchButton;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.http.SilentResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.utils.UpdateManager;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.LogoutRequestDto;
import com.syrarel.xinzan.patient.utils.PatientUpdateManager;

import cn.jpush.android.api.JPushInterface;

/**
 * 系统设置画面
 */
public class SettingFragment extends BasePatientSecondActivity {
	/**
	 * Push switch whose checked state mirrors the "push_setting" preference.
	 */
	private SwitchButton mPushSettingSB; // 推送
	/**
	 * Created only when an update starts from this screen, and kept so that a repeat tap cancels
	 * the running update before starting a new one.
	 */
	UpdateManager updateManager = null;
	/** 是否有新版本 */
	private boolean mHasNewVersion = false;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
        setBackVisible(true);
		// 推送
		mPushSettingSB = (SwitchButton)findViewById(R.id.sb_push_setting);
		// Defaults to true, so push counts as on until the user turns it off.
		mPushSettingSB.setChecked(ApplicationPreferences.i().getBoolean("push_setting", true));
		mPushSettingSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning off saves nothing at once; the dialog's button decides the final state.
				if(!isChecked) {
					showCustomDialog(getString(R.string.W016), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							 	// Cancel puts the switch back on and stores true; any other button
							 	// stores false and stops JPush.
							 	if(which == R.id.btn_dialog_cancel) {
							 		mPushSettingSB.setChecked(true);
							 		ApplicationPreferences.i().setValue("push_setting", true);
							 	} else {
							 		mPushSettingSB.setChecked(false);
							 		ApplicationPreferences.i().setValue("push_setting", false);
							 		JPushInterface.stopPush(getApplicationContext());
							 	}
						}
					});
				} else {
					// Turning on needs no confirmation: it stores true and resumes JPush.
					ApplicationPreferences.i().setValue("push_setting", true);
					JPushInterface.resumePush(getApplicationContext());
				}
			}
		});

		String apkVersion = BaseApplication.i().getApkVersionName();
		TextView tvApkVersion = (TextView)findViewById(R.id.tv_apk_version);
        /** 需要跟版本更新检测保存的版本比较 */
		String newVersion = ApplicationPreferences.i().getString("version");
		// Any difference between the installed version name and the stored one counts as a new
		// version: the hint shows, the current version hides, and the update row will start an
		// update.
		if(!apkVersion.equals(newVersion)) {
            ((TextView)findViewById(R.id.tv_hasnew_version)).setVisibility(View.VISIBLE);
            tvApkVersion.setVisibility(View.GONE);
			mHasNewVersion = true;
		} else {
            // When the names match, the installed version is formatted into the label instead.
            tvApkVersion.setText(getResources().getString (R.string.lb_current_version,apkVersion));
		}

		// 点击事件
		RelativeLayout changePwdRL = (RelativeLayout)findViewById(R.id.rl_change_pwd);
		RelativeLayout changeMobileNoRL = (RelativeLayout)findViewById(R.id.rl_change_mobile_phone_no);
		Button logoutBtn = (Button)findViewById(R.id.btn_logout);

        //openId登录
        boolean isOpenIdLogin = ApplicationPreferences.i().getBoolean("is_openid_login");
        // OpenId users lose the password and phone rows but keep logout.
        if(isOpenIdLogin){
            changePwdRL.setVisibility(View.GONE);
            changeMobileNoRL.setVisibility(View.GONE);
        }

		// Logged-out users lose all three account controls, which get click listeners only when
		// logged in.
		if(!BaseApplication.i().isLogin()) {
			changePwdRL.setVisibility(View.GONE);
			changeMobileNoRL.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.GONE);
		} else {
			changePwdRL.setOnClickListener(this);
			changeMobileNoRL.setOnClickListener(this);
			logoutBtn.setOnClickListener(this);
		}
		setOnClickListener(R.id.rl_change_mobile_phone_no);
		// These rows are registered by id whatever the login state, and their clicks arrive in
		// doClickEvent.
		setOnClickListener(R.id.rl_service_tel);
		setOnClickListener(R.id.rl_grade);
		setOnClickListener(R.id.rl_check_for_updates);
		setOnClickListener(R.id.rl_about_us);
		setOnClickListener(R.id.rl_legal_notice);
	}

	@Override
	protected void doClickEvent(int viewId) {

		switch (viewId) {
			case R.id.rl_change_pwd:
				openSecondActivity(ActivityFactory.SETTING_CHANGE_PASSWORD_FRAGMENT_ID, "修改登录密码");
				break;

			case R.id.rl_change_mobile_phone_no:
				openSecondActivity(ActivityFactory.SETTING_CHANGE_MOBILE_PHONE_NO_FRAGMENT_ID, "更换手机号");
				break;

			case R.id.rl_service_tel:
				callServicePhone();
				break;

			case R.id.rl_grade:
				applicationScoring();
				break;

			case R.id.rl_check_for_updates:
				// Without a detected new version only a toast is shown.
				if(mHasNewVersion) {
					if(updateManager != null) {
						updateManager.cancelUpdate();
					}
					// Any earlier manager is cancelled above, so only one update runs from this
					// screen.
					updateManager = new PatientUpdateManager(SettingFragment.this);
					updateManager.doUpdate(true);
				} else {
					MessageKit.showToast(R.string.I005);
				}

				break;

			case R.id.rl_about_us:
				openSecondActivity(ActivityFactory.ABOUT_US_FRAGMENT_ID, "关于我们");
				break;

			case R.id.rl_legal_notice:
				openSecondActivity(ActivityFactory.LEGAL_NOTICE_FRAGMENT_ID, "法律声明");
				break;

			case R.id.btn_logout:
				logout();
				break;
            default:break;
		}
	}

	private void callServicePhone() {
		// 服务电话
		final String serviceTel = ApplicationPreferences.i().getString("service_tel");
		// Does nothing when no service number is stored.
		if(StringKit.isNotEmpty(serviceTel)) {
			showDefaultDialog(MessageKit.getMessage(R.string.W002, serviceTel), getString(R.string.btn_call), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the confirm button places the call; ACTION_CALL dials directly and
					// requires the call-phone permission on Android.
					if(which == R.id.btn_dialog_confirm) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * 退出登陆
	 */
	public void logout() {
		// send logout check to server
		LogoutRequestDto requestDto = new LogoutRequestDto();
		// The token is read here because PatientLoginUserDto is cleared a few steps later.
		requestDto.setToken(PatientLoginUserDto.i().getToken());
		// The server logout is sent with a silent listener, and local state is cleared right after
		// without waiting for the reply.
		RequestKit.sendRequest(PatientUrls.PATIENTCENTER_LOGOUT, requestDto, new SilentResponseListener());
		// Local logout order: user data, then the remembered user name, then the application's
		// login state.
		PatientLoginUserDto.i().clear();
		ApplicationPreferences.i().setValue("recent_login_user", "");
		BaseApplication.i().logout();
		// Finishes this screen, then opens MainActivity with tab_id 4.
		ApplicationKit.finish(this);
		// 进入首页
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.putExtra("tab_id", 4);
		startActivity(intent);
	}

	/**
	 * Confirm/cancel dialog marked as not cancelable, so the push switch's state is settled by one
	 * of its two buttons.
	 */
	private void showCustomDialog(String msg, DialogInterface.OnClickListener onClickListener) {
		PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
		dialog.setMessage(msg)
			  .setOnButtonClickListener(onClickListener)
			  .setCanCancel(false);
		dialog.setButtons(getString(R.string.btn_dialog_confirm), getString(R.string.btn_dialog_cancel));
		dialog.show(getActivity().getFragmentManager(), getTag());
	}
}
