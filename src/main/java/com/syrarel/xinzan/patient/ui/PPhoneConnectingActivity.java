/*
 * Patient-side phone call screen with two ways in. startActivity passes an existing order id and
 * connection URL through the base helper, while startVipPhone passes only the doctor's name and
 * image. connectionPhone branches on the order id: with one it uses the base connection, without
 * one it first asks the server to add a phone service order. A failed request shows the server
 * message in a patient-styled single-button dialog whose button closes the screen.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ui.activity.PhoneConnectingActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.requestdto.AddPhoneServicInfoRequestDto;
import com.syrarel.xinzan.patient.responsedto.AddPhoneServicInfoResponseDto;

public class PPhoneConnectingActivity extends PhoneConnectingActivity {

	/**
	 * 电话服务界面
	 * 
	 * @param activity
	 * @param doctorImage
	 * @param doctorName
	 * @param orderId
	 * @param connectionUrl
	 */
	public static void startActivity(Activity activity, String doctorImage, String doctorName, String orderId,
			String connectionUrl) {
		startActivity(activity, PPhoneConnectingActivity.class, doctorImage, doctorName, orderId, connectionUrl);
	}

	/**
	 * 进入拨打专家电话界面
	 * 
	 * @param activity
	 * @param image
	 * @param doctorName
	 */
	public static void startVipPhone(Activity activity, String image, String doctorName) {
		Intent intent = new Intent(activity, PPhoneConnectingActivity.class);

		ParameterDto parameterDto = new ParameterDto();
		parameterDto.putExtra("doctor_name", doctorName);
		parameterDto.putExtra("doctor_image", image);
		// Unlike startActivity, no order id or connection URL is put here.
		intent.putExtra("parameter_dto", parameterDto);
		activity.startActivity(intent);
	}

	@Override
	protected void connectionPhone() {
		// 如果订单ID为空，则代表交互订单未生成（点击专家电话而进入界面）
		if (StringKit.isNotBlank(mOrderId)) {
			super.connectionPhone();

		} else {
			// Only the login token is sent; no success override is given here.
			AddPhoneServicInfoRequestDto orderRequestDto = new AddPhoneServicInfoRequestDto();
			orderRequestDto.setToken(LoginUserDto.i().getToken());

			super.sendRequest(PatientUrls.SUPERPRIVATEDOCTOR_ADDPHONESERVICINFO, orderRequestDto,
					new BaseResponseListener(this, AddPhoneServicInfoResponseDto.getType()) {

						@Override
						protected void processFailure(ResponseDto responseDto) {
							// Captured in a final local so the delayed Runnable can still read it
							// after this callback returns.
							final String message = responseDto.getMsg();
							// 延迟300毫秒后提示
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									PPhoneConnectingActivity.this.showDefaultDialogSingleBtn(message,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// The dialog's button closes this activity whichever
													// button id arrives.
													ApplicationKit.finish(PPhoneConnectingActivity.this);
												}
											});
								}
							}, 300);
						}
					});
		}
	}

	@Override
	public void showDefaultDialogSingleBtn(String messageAlignCenter, DialogInterface.OnClickListener onClickListener) {
		PatientAlertDialogFragment dialogAlert = new PatientAlertDialogFragment();
		// Forces the patient-styled dialog and the confirm label for every single-button prompt on
		// this screen, including the failure prompt above.
		super.showDefaultDialogSingleBtn(dialogAlert, messageAlignCenter, getString(R.string.btn_confirm),
				onClickListener);
	}

}
