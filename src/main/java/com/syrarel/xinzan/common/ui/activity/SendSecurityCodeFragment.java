/*
 * Requests an SMS verification code for a typed phone number, then runs a 60-second countdown on
 * mSecurityCodeBtn. The button stays disabled and shows the seconds left until the countdown ends.
 * Pausing saves the remaining time and cancels the timer; resuming starts a new timer from that
 * time if the button is still disabled. Subclasses supply the request URL and code type, and must
 * assign mSecurityCodeBtn before any countdown runs.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.CountDownTimer;
import android.widget.Button;

import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.dto.requestdto.SendSecurityCodeRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.SendSecurityCodeResponseDto;

/**
 * 描述: 发送验证码
 *
 */
public abstract class SendSecurityCodeFragment extends BaseSecondActivity {
	protected ClearableEditText mMobileNoED;
	// 60秒
	public static final int MILLIS_IN_FUTURE = 60000;
	// 1秒
	public static final int COUNT_DOWN_INTERVAL = 1000;
	protected Button mSecurityCodeBtn;
	protected ClearableEditText mSecurityCodeED;
	/**
	 * Remaining milliseconds saved by doPauseEvent and used by doResumeEvent to restart the
	 * countdown.
	 */
	private long mTimeRemain = MILLIS_IN_FUTURE;
	/**
	 * A zero-length timer that is never started, so doPauseEvent can read its remain of 0 and
	 * cancel it before any code has been requested.
	 */
	private TimeCount mTimeCount = new TimeCount(0, 0);

	/**
	 * 获取短信验证码
	 */
	protected void getValidCode(ClearableEditText mobileNoET) {
		String aMobileNo = mobileNoET.getText().toString();
		// 手机号码校验
		if (!StringKit.isPhoneNo(aMobileNo)) {
			MessageKit.showToast(R.string.E001,
					getString(R.string.msg_valid_phone_no));
			showKeyboard(getActivity(), mobileNoET);
		} else if("2".equals(getCodeType())&&aMobileNo.equals(LoginUserDto.i().getMobileNo())){
            MessageKit.showToast(R.string.E015);
            showKeyboard(getActivity(),mobileNoET);
        } else {
			// 获取验证码
			SendSecurityCodeRequestDto aRequestDto = new SendSecurityCodeRequestDto();
			aRequestDto.setPhone(aMobileNo);
			aRequestDto.setDeviceToken(ApplicationKit.getDeviceId());
			aRequestDto.setCodeType(getCodeType());

			this.sendRequest(this.getSendSecurityCodeUrl(), aRequestDto,
					new BaseResponseListener(this, SendSecurityCodeResponseDto.getType()) {
						@Override
						protected void processSuccess(ResponseDto responseDto) {
							// The countdown starts only after the server reports success.
							mTimeCount = new TimeCount(MILLIS_IN_FUTURE,
									COUNT_DOWN_INTERVAL);
							mTimeCount.start();
						}
					});
		}
	}

	protected abstract String getSendSecurityCodeUrl();

	protected abstract String getCodeType();
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			// remain starts at the full duration, so getRemain returns it even before the first
			// tick.
			this.remain = millisInFuture;
		}
		private long remain = 0;

		@Override
		public void onFinish() {// 计时完毕时触发
			mSecurityCodeBtn.setText(getString(R.string.btn_get_again));
			// Reset to 0 when the countdown ends, together with re-enabling the button.
			remain = 0;
			mSecurityCodeBtn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Example: millisUntilFinished of 59,500 shows 59 seconds, by integer division.
			mSecurityCodeBtn.setEnabled(false);
			remain = millisUntilFinished;
			mSecurityCodeBtn.setText(String.format(
					getString(R.string.btn_count_down_second),
					millisUntilFinished / 1000));

		}

		public long getRemain() {
			return remain;
		}

	}
	/**
	 * Resumes from the saved time a countdown that the pause cancelled; the button is disabled
	 * only while one runs.
	 */
	@Override
	public void doResumeEvent() {
		if(!this.mSecurityCodeBtn.isEnabled()){
			// Example: paused with 42,000 ms saved, a new 42-second timer starts and counts the
			// button down from there.
			this.mTimeCount = new TimeCount(this.mTimeRemain,
					COUNT_DOWN_INTERVAL);
			this.mTimeCount.start();
		}
	}

	@Override
	public void doPauseEvent() {
		// remain holds the value from the last tick, so the saved time can exceed the true
		// remainder by up to one interval.
		this.mTimeRemain = this.mTimeCount.getRemain();
		this.mTimeCount.cancel();
	}

}
