package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.requestdto.PhoneVideoInfoRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoInfoResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;

/**
 * Shows the screen a user sees while a phone consultation is being connected, with the doctor's
 * avatar and name and a callback number read from preferences. startActivity packs the doctor
 * details, the order id and the request URL into a ParameterDto under "parameter_dto".
 * doCreateEvent reads them back, fills the views and calls connectionPhone. That call posts the
 * login token and order id to the given URL. On failure it waits 300 ms, then shows the server
 * message in a single-button dialog whose button closes the screen; subclasses build that dialog.
 */
public abstract class PhoneConnectingActivity extends BaseSecondActivity {
	private static final String KEY_CONNECTION_URL = "connection_url";

	protected ParameterDto params;

	protected String mOrderId;

	/**
	 * klass must name a concrete subclass, since this class is abstract. connectionUrl is the
	 * address connectionPhone posts to.
	 */
	public static void startActivity(Activity activity, Class klass, String doctorImage, String doctorName, String orderId, String connectionUrl) {
		Intent intent = new Intent(activity, klass);
		ParameterDto param = new ParameterDto();
		param.putExtra("doctor_name", doctorName);
		param.putExtra("doctor_image", doctorImage);
		param.putExtra("order_id", orderId);
		param.putExtra(KEY_CONNECTION_URL, connectionUrl);
		intent.putExtra("parameter_dto", param);
		activity.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_phone_connecting;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setTileText(getString(R.string.service_phone_counseling));
		// params must be set here before connectionPhone runs, because that method reads the order
		// id and URL from it.
		params = (ParameterDto) getParameterDto();
		String doctorName = (String) params.getExtra("doctor_name");
		String doctorImage = (String) params.getExtra("doctor_image");
		mOrderId = (String) params.getExtra("order_id");

		TextView telNoTV = (TextView) findViewById(R.id.tv_tel_no);
		// Shows the stored "service_callback_tel" preference as the number to expect the call
		// from.
		telNoTV.setText(ApplicationPreferences.i().getString("service_callback_tel"));

		ImageView doctorImageIV = (ImageView) findViewById(R.id.iv_doctor_image);
		CommonKit.showAvatar(doctorImageIV, doctorImage);

		TextView doctorNameTV = (TextView) findViewById(R.id.tv_doctor_name);
		doctorNameTV.setText(doctorName);

		connectionPhone();
	}

	protected void connectionPhone() {
		PhoneVideoInfoRequestDto requestDto = new PhoneVideoInfoRequestDto();
		requestDto.setToken(LoginUserDto.i().getToken());
		// Reads the same order id as mOrderId straight from params.
		String orderId = (String) params.getExtra("order_id");

		requestDto.setBuyDetailId(orderId);
		String url = (String) params.getExtra(KEY_CONNECTION_URL);
		// Only failure is handled here; a successful response gets no handling of its own in this
		// class.
		sendRequest(url, requestDto, new BaseResponseListener(this, PhoneVideoInfoResponseDto.getType()) {

			@Override
			protected void processFailure(ResponseDto responseDto) {
				final String message = responseDto.getMsg();
				// The dialog is posted with a 300 ms delay instead of being shown straight from
				// the callback, and it carries the server's message text.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showDefaultDialogSingleBtn(message, new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming the failure dialog closes this screen, so a failed
								// connection never leaves the user waiting on it.
								ApplicationKit.finish(PhoneConnectingActivity.this);
							}
						});
					}
				}, 300);
			}
		});
	}

	/**
	 * Subclasses build the dialog and must make its single button call the given listener, which
	 * is what closes the screen.
	 */
	public abstract void showDefaultDialogSingleBtn(String message, android.content.DialogInterface.OnClickListener listener);
}
