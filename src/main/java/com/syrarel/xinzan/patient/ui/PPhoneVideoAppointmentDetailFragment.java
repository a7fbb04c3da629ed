/*
 * Patient-side detail screen for a booked phone or video appointment. It gives the shared base
 * fragment the patient layout, the server URLs and the patient dialog type, wires the
 * view-description, add-description and cancel buttons, and then loads the appointment detail.
 * Cancelling asks for confirmation first, then posts the order id with the login token; on success
 * it returns to the main screen with tab_id 1 stored. Back goes to the main screen only when the
 * appointment was opened from the buy phone/video service page.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.xinzan.common.ui.activity.PhoneVideoAppointmentDetailFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.CancelOrderRequestDto;
import com.syrarel.xinzan.patient.responsedto.CancelOrderResponseDto;

public class PPhoneVideoAppointmentDetailFragment extends PhoneVideoAppointmentDetailFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_phone_video_appointment_detail;
	}

	/**
	 * event
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		// The base setup runs first, and getPhoneVideoDetail is called last, so the detail request
		// starts only after the click listeners are attached.
		super.doCreateEvent(savedInstanceState);
		// 查看病情描述
		mViewDescriptionBtn = (Button) findViewById(R.id.btn_view_description);
		mViewDescriptionBtn.setOnClickListener(this);
		// 添加病情描述
		mAddDescriptionBtn = (Button) findViewById(R.id.btn_add_description);
		mAddDescriptionBtn.setOnClickListener(this);
		// 取消预约
		mCancelBtn = (Button) findViewById(R.id.btn_cancel_appointment);
		mCancelBtn.setOnClickListener(this);
		// 获取预约详情
		mReconnectionBtn = (Button) findViewById(R.id.btn_reconnection);
		getPhoneVideoDetail();
	}

	@Override
	protected void showMessageDialog(String msg) {
		PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
		// Shows msg in a patient-styled alert with a single confirm button and no click listener
		// of its own.
		showDefaultDialogSingleBtn(dialog, msg, getString(R.string.btn_confirm), null);
	}

	/**
	 * URL 通电话视频
	 * 
	 * @return URL
	 */
	@Override
	protected String getInitUrl() {
		return PatientUrls.PHONEVIDEO_GETPHONEVIDEOINFO;
	}

	@Override
	protected String getPhoneReconnectionUrl() {
		return PatientUrls.PHONEVIDEO_REDIAL;
	}

	@Override
	protected void phoneReconnection() {
		// Reconnecting opens the connecting screen with the doctor's image, name, order id and the
		// redial URL instead of calling that URL from this fragment.
		PPhoneConnectingActivity.startActivity(this, mDoctorImage, mDoctorName, mOrderId, getPhoneReconnectionUrl());
	}

	/**
	 * 点击事件
	 * 
	 * @param viewId
	 *            view id
	 */
	@Override
	protected void doClickEvent(int viewId) {
		switch (viewId) {
		// 查看病情描述
		case R.id.btn_view_description:
			// Type 0 opens the illness description read-only and type 1 opens it for adding,
			// matching the type extra documented in PPhoneVideoIllnessDescriptionFragment.
			gotoQuestionDetail(0);
			break;
		// 添加病情描述
		case R.id.btn_add_description:
			gotoQuestionDetail(1);
			break;
		// 取消预约
		case R.id.btn_cancel_appointment:
			String serviceName;
			// isPhoneService picks the service word that is inserted into the W011 confirmation
			// message.
			if (isPhoneService) {
				serviceName = getString(R.string.service_phone);
			} else {
				serviceName = getString(R.string.service_video);
			}
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the confirm button id sends the cancel request; any other which value
					// leaves the order as it is.
					if (which == R.id.btn_dialog_confirm) {
						cancelAppointment();
					}
				}
			};
			PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
			// The title is empty, the "no" label is passed before the "yes" label, and listener
			// receives the button press.
			showCustomDialog(dialog, "", MessageKit.getMessage(R.string.W011, serviceName), getString(R.string.dialog_btn_no), getString(R.string.dialog_btn_yes), true,
					listener);
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转病情描述画面 type：0 查看，1 添加
	 */
	private void gotoQuestionDetail(int type) {
		ParameterDto param = PPhoneVideoIllnessDescriptionFragment.newParameterDto(mOrderId, type);
		openSecondActivity(param);
	}

	/**
	 * 取消订单
	 */
	private void cancelAppointment() {
		CancelOrderRequestDto requestDto = new CancelOrderRequestDto();
		// The user is identified by the login token, and mOrderId is sent as the buy detail id.
		requestDto.setToken(PatientLoginUserDto.i().getToken());
		requestDto.setBuyDetailId(mOrderId);
		sendRequest(PatientUrls.PHONEVIDEO_CANCELORDER, requestDto, new BaseResponseListener(this, CancelOrderResponseDto.getType()) {

			@Override
			protected void processSuccess(ResponseDto responseDto) {
				// On success a toast confirms the cancel, the app goes back to the main activity
				// layout, and tab_id 1 is recorded; no failure handling is overridden here.
				MessageKit.showToast(R.string.I001, getString(R.string.msg_cancel));
				ApplicationKit.backToScreen(R.layout.activity_main);
				BaseApplication.i().setRuntimeConfig("tab_id", 1);
			}

		});
	}

	/**
	 * 跳转数据
	 * 
	 * @param orderId
	 * @param serviceItem
	 * @return PARAM
	 */
	public static ParameterDto newParameterDto(String orderId, String serviceItem) {
		// Uses 0 as the previous screen id, which getBackToLayoutId treats like any screen other
		// than the buy phone/video page, so Back returns 0.
		return newParameterDto(orderId, serviceItem, 0);
	}

	public static ParameterDto newParameterDto(String orderId, String serviceItem, int screenId) {
		ParameterDto param = new ParameterDto();
		param.setFragmentId(ActivityFactory.PHONE_VIDEO_APPOINTMENT_DETAIL_FRAGMENT_ID);
		// 电话设定(title)
		if ("02".equals(serviceItem)) {
			param.setTitle("预约电话");
		}
		// 视频设定(title)
		else {
			param.setTitle("预约视频");
		}
		param.putExtra("order_id", orderId);
		param.putExtra("service_item", serviceItem);
		param.setPrevScreenId(screenId);
		return param;
	}

	@Override
	public int getBackToLayoutId() {
		int layoutId = 0;
		ParameterDto param = (ParameterDto) getParameterDto();
		// Arriving from the buy phone/video service page sends Back to the main activity with
		// tab_id 1 recorded. For example, prevScreenId 0 from the two-argument factory returns 0.
		if (param.getPrevScreenId() == R.layout.fragment_buy_phone_video_service) {
			BaseApplication.i().setRuntimeConfig("tab_id", 1);
			layoutId = R.layout.activity_main;
		} else {
			layoutId = 0;
		}
		return layoutId;
	}
}
