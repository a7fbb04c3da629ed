/*
 * Builds a screen for buying a private doctor service from the BuyServiceDto passed in as
 * parameter, showing the doctor's name, avatar and monthly price. It then requests the doctor
 * detail to get the server time, account balance, payment methods and package list. Each package
 * becomes a radio button whose view id is the package id, and clicking one updates the expiry text
 * and the amount shown by the payment view. payment() sends the checked package, the payment
 * choices and the server time captured earlier. With a payment method chosen it keeps the returned
 * order id and starts online payment; otherwise it shows a toast and returns to the main screen.
 * cancelOrder() uses that order id once and clears it.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.component.OnlinePaymentView;
import com.syrarel.xinzan.common.dto.BuyServiceDto;
import com.syrarel.xinzan.common.dto.requestdto.PayFailureDealRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.PayFailureDealResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.activity.BasePaymentFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.PrivateDoctorDetailRequestDto;
import com.syrarel.xinzan.patient.requestdto.PrivateDoctorServiceRequestDto;
import com.syrarel.xinzan.patient.responsedto.PrivateDoctorDetailResponseDto;
import com.syrarel.xinzan.patient.responsedto.PrivateDoctorServiceResponseDto;

import java.util.List;

/**
 * 购买私人医生服务（填写服务信息）
 * 
 */
public class BuyPrivateDoctorServiceFragment extends BasePaymentFragment {
	private TextView mExpirationTimeTV;
	protected FlowLayout mPackagesFL;
	private ScrollView mContentSV;
	/**
	 * Replaced in doCreateEvent by the parameter DTO, so the value created here is only used
	 * before that point.
	 */
	private BuyServiceDto mServiceInfo = new BuyServiceDto();
	/**
	 * Server time from the latest successful detail response and sent back in payment(), so it
	 * stays null until initPage has succeeded once.
	 */
	protected String mInitDateTime;
	protected Handler mHandler = new Handler();
	/**
	 * Milliseconds to wait after a balance-only purchase before leaving, so the success toast is
	 * seen first.
	 */
	protected int mDelay = 1000;
	/**
	 * Price as an int, handed to the payment view; it starts as the monthly price from the
	 * parameter and changes only when a package is clicked.
	 */
	private int mPaymentAmount;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_buy_private_doctor_service;
	}
	
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		
		mServiceInfo = (BuyServiceDto) getParameterDto();
		
		TextView doctorNameTV = (TextView) findViewById(R.id.tv_name);
		doctorNameTV.setText(mServiceInfo.getDoctorName());
		
		ImageView doctorImageIV = (ImageView) findViewById(R.id.iv_doctor_image);
		CommonKit.showAvatar(doctorImageIV,
				mServiceInfo.getDoctorImage());
		
		TextView servicePriceTV = (TextView) findViewById(R.id.tv_service_price);
		servicePriceTV.setText(getString(R.string.service_price_yuan_month,
				mServiceInfo.getPrice()));
		
		mExpirationTimeTV = (TextView) findViewById(R.id.tv_expiration_time);
		
		// Integer.valueOf throws NumberFormatException unless the price is a plain integer string:
		// "99" gives 99, but "99.5" throws.
		mPaymentAmount = Integer.valueOf(mServiceInfo.getPrice());
		mOnlinePaymentView = (OnlinePaymentView) findViewById(R.id.onlinePayment);
		
		mPackagesFL = (FlowLayout) findViewById(R.id.fl_packages);
		
		mContentSV = (ScrollView) findViewById(R.id.sv_content);
		
		// searchType 1 is the first load, which sets up the payment view and the package buttons.
		initPage(1);
	}

	@Override
	public void initPage(final int searchType) {
		PrivateDoctorDetailRequestDto requestDto = new PrivateDoctorDetailRequestDto();
		requestDto.setToken(PatientLoginUserDto.i().getToken());
		requestDto.setDoctorId(mServiceInfo.getDoctorId());
		
		sendRequest(PatientUrls.PRIVATEDOCTOR_GETPRIVATEDOCTORDETAIL, requestDto,
				new BaseResponseListener(this,
						PrivateDoctorDetailResponseDto.getType()) {
					@Override
					protected void processSuccess(ResponseDto responseDto) {
						PrivateDoctorDetailResponseDto data = (PrivateDoctorDetailResponseDto) responseDto.getData();
						mInitDateTime = data.getSystemTime();
						
						if (searchType == 1) {
							// With no order id, cancelOrder() sends nothing until a purchase
							// returns a buy id.
							mOrderId = "";
							mOnlinePaymentView.init(getActivity(),
									data.getAccountBalance(), mPaymentAmount, data.getPaymentMethodList());
							createOptions(mPackagesFL, data.getSetmealList());
						}
					}
					
					@Override
					protected void onAfterResponse() {
						super.onAfterResponse();
						
						// Scrolls back to the top once the response has been handled.
						mContentSV.smoothScrollTo(0, 0);// 滚动到顶部
					}
				});
	}

	@Override
	protected void payment() {
		PrivateDoctorServiceRequestDto requestDto = new PrivateDoctorServiceRequestDto();
		requestDto.setToken(PatientLoginUserDto.i().getToken());
		requestDto.setDoctorId(mServiceInfo.getDoctorId());
		requestDto.setSystemTime(mInitDateTime);
		requestDto.setBalanceMethod(mOnlinePaymentView.isBalancePay());
		requestDto.setPaymentMethod(mOnlinePaymentView.getPaymentMethod());
		
		RadioButton radioBtn;
		// Package buttons carry the package id as their view id, set in createOptions, so the
		// first checked button supplies csId; if none is checked, csId is never set.
		for (int i = 0; i < mPackagesFL.getChildCount(); i++) {
			radioBtn = (RadioButton) mPackagesFL.getChildAt(i);
			if (radioBtn.isChecked()) {
				requestDto.setCsId(String.valueOf(radioBtn.getId()));// 选中的套餐编号
				break;
			}
		}
		
		sendRequest(PatientUrls.PRIVATEDOCTOR_BUYPRIVATEDOCTORSERVICE,
				requestDto, new BaseResponseListener(this,
						PrivateDoctorServiceResponseDto.getType()) {
					@Override
					protected void processSuccess(ResponseDto responseDto) {
						PrivateDoctorServiceResponseDto data = (PrivateDoctorServiceResponseDto) responseDto.getData();
						// A non-empty payment method means an external payment is still needed; an
						// empty one means the order was settled without it.
						if (StringKit.isNotEmpty(mOnlinePaymentView.getPaymentMethod())) {
							mOrderId = data.getBuyId();
							
							onlinePayment(data, mOnlinePaymentView.getPaymentMethod());
						} else {
							MessageKit.showToast(R.string.I003,
									getString(R.string.msg_success));
							
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									gotoMyService();// 跳转到已购买服务列表页面
								}
							}, mDelay);
						}
					}
					
					@Override
					protected void processFailure(ResponseDto responseDto) {
						super.processFailure(responseDto);
						// The base failure handling runs first; for this message code the detail
						// is reloaded with searchType 2, which refreshes the server time used by
						// the next payment() call.
						if ("API_E00062".equals(responseDto.getMsgno()))
							initPage(2);
					}
				});
	}

	@Override
	public void gotoNextPage() {
		gotoMyService();// 跳转到已购买服务列表页面
	}
	
	private void gotoMyService() {
		// Goes back to the screen with the main activity layout, then stores tab_id 1 in the
		// runtime config.
		ApplicationKit.backToScreen(R.layout.activity_main);
		BaseApplication.i().setRuntimeConfig("tab_id", 1);
	}

	/**
	 * Rebuilds the package buttons in fl from the detail response and hides the layout when the
	 * list is null or empty.
	 */
	private void createOptions(FlowLayout fl,
			List<PrivateDoctorDetailResponseDto.Setmeal> packages) {
		// Clearing first keeps repeated calls from adding duplicate buttons.
		fl.removeAllViews();
		if (packages == null || packages.isEmpty()) {
			fl.setVisibility(View.GONE);
			return;
		}
		
		fl.setVisibility(View.VISIBLE);
		for (final PrivateDoctorDetailResponseDto.Setmeal setmeal : packages) {
			RadioButton select = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.item_private_doctor_package, fl, false);
			String packageName = "";
			// Unit codes 5 to 9 map to week, month, quarter, half year and year, and any other
			// code gives a blank label. Code 6 is checked by default and fills the expiry date,
			// but it leaves mPaymentAmount at the parameter price.
			switch (Integer.valueOf(setmeal.getSrvceUnit())) {
				case 5:
					packageName = getString(R.string.package_week);
					break;
				case 6:
					packageName = getString(R.string.package_month);
					select.setChecked(true);// 默认选中月服务
					mExpirationTimeTV.setText(setmeal.getSrvceEndDate());
					break;
				case 7:
					packageName = getString(R.string.package_quarterly);
					break;
				case 8:
					packageName = getString(R.string.package_half_year);
					break;
				case 9:
					packageName = getString(R.string.package_year);
					break;
			}
			select.setText(packageName);
			// The package id must be an integer string, because payment() reads it back as the
			// button's id.
			select.setId(Integer.valueOf(setmeal.getCsId()));
			fl.addView(select);
			
			select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetCheck(v.getId());
					mExpirationTimeTV.setText(setmeal.getSrvceEndDate());
					// For example, a package price of "270" sets the amount to 270 and pushes it
					// to the payment view.
					mPaymentAmount = Integer.valueOf(setmeal.getSrvcePrice());
					mOnlinePaymentView.resetAmount(mPaymentAmount);
				}
			});
		}
	}
	
	/**
	 * Unchecks every button whose id differs from checkId, so only one package stays checked; the
	 * clicked button itself is not touched.
	 */
	private void resetCheck(int checkId) {
		RadioButton radioBtn;
		for (int i = 0; i < mPackagesFL.getChildCount(); i++) {
			radioBtn = (RadioButton) mPackagesFL.getChildAt(i);
			if (checkId != radioBtn.getId()) {
				radioBtn.setChecked(false);
			}
		}
	}
	
	@Override
	protected String getInitUrl() {
		return null;
	}
	
	@Override
	public void cancelOrder() {
		// Only an order created by payment() through online payment is cancelled.
		if (!StringKit.isBlank(mOrderId)) {
			Log.d(TAG, "取消订单处理");
			
			PayFailureDealRequestDto requestDto = new PayFailureDealRequestDto();
			requestDto.setToken(PatientLoginUserDto.i().getToken());
			requestDto.setBuyId(mOrderId);
			// Cleared before sending, so a second call cannot resend the same id even if this
			// request fails.
			mOrderId = "";// 置空
			RequestKit.sendRequest(PatientUrls.COMMONUTILS_PAYFAILUREDEAL,
					requestDto,
					new BaseResponseListener(this,
						PayFailureDealResponseDto.getType()) {
				@Override
				protected void processSuccess(ResponseDto responseDto) {
					Log.d(BuyPrivateDoctorServiceFragment.this.TAG, "取消订单成功");
				}
			});
		}
	}
	
	@Override
	public Bundle getLoginParameter() {
		Bundle bundle = new Bundle();
		// Names the doctor detail layout as the back_layout_id placed in the login bundle.
		bundle.putInt("back_layout_id",
				R.layout.fragment_doctor_detail);// 返回页面
		return bundle;
	}
	
	/**
	 * 创建参数类
	 * 
	 * @return 参数类
	 */
	public static ParameterDto newParameterDto(ParameterDto param) {
		// Sets the fragment id and title on the caller's object and returns that same object.
		param.setFragmentId(ActivityFactory.BUY_PRIVATE_DOCTOR_FRAGMENT_ID);
		param.setTitle("购买私人医生服务");
		return param;
	}
}
