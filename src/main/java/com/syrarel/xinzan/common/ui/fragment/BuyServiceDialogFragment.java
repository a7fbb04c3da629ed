/*
 * Shows a dialog that offers one of a doctor's services for purchase. It is filled from a
 * BuyServiceDto given through setBuyServiceDto and kept across recreation in the saved state.
 * onCreateView chooses the icon, name, intro and button label from the service item code, then
 * shows the avatar, buy count and price. Tapping the buy button dismisses the dialog and passes
 * the dialog and the button's view id to the listener set by setOnButtonClickListener. show and
 * dismiss record in mHasLostShow whether the last show attempt threw.
 */
package com.syrarel.xinzan.common.ui.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.BuyServiceDto;
import com.syrarel.xinzan.common.kits.CommonKit;

public class BuyServiceDialogFragment extends DialogFragment implements View.OnClickListener {

	private DialogInterface.OnClickListener onButtonClickListener;
	
	private BuyServiceDto mBuyServiceDto;
	
	private String mServiceItem;
	
	public BuyServiceDialogFragment() {
	}
	
	/**
	 * True after show caught an exception; cleared by a successful show or by dismiss.
	 */
	private boolean mHasLostShow =false;
	
	@Override
	public void dismiss() {
		super.dismiss();		
		mHasLostShow=false;
	}
	
	@Override
	public void onClick(View v) {
		// Dismisses before notifying, so the listener runs while the dialog is already closing;
		// the clicked view's id is passed as the which argument.
		dismiss();
		if(onButtonClickListener != null) {
			onButtonClickListener.onClick(this.getDialog(), v.getId());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar; the app's default_dialog style applies.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.default_dialog);
		// A dialog that the system recreates gets its service back from the saved state.
		if (savedInstanceState != null) {
			mBuyServiceDto = (BuyServiceDto) savedInstanceState.getSerializable("buy_service_dto");
		}
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("buy_service_dto", mBuyServiceDto);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {		
		View contentView = inflater.inflate(R.layout.dialog_buy_service, root);
		
		// setBuyServiceDto must be called before the view is first created, because every field
		// below reads it.
		mServiceItem = mBuyServiceDto.getServiceItem();
		ImageView doctorImageIV = (ImageView) contentView.findViewById(R.id.iv_doctor_image);
		ImageView serviceIconIV = (ImageView) contentView.findViewById(R.id.iv_service_icon);
		TextView serviceNameTV = (TextView) contentView.findViewById(R.id.tv_service_name);
		TextView serviceIntroTV = (TextView) contentView.findViewById(R.id.tv_service_intro);
		TextView servicePriceTV = (TextView) contentView.findViewById(R.id.tv_amount);
		TextView buyCountTV = (TextView) contentView.findViewById(R.id.tv_buy_count);
		Button btnBuy = (Button) contentView.findViewById(R.id.btn_buy);
		
		// Codes pair up per service type: 01 and 07 for image and text, 02 and 08 for phone, 03
		// and 09 for video; 04 and 05 stand alone. Any other code leaves the icon, name, intro and
		// button text as the layout sets them.
		if ("01".equals(mServiceItem) || "07".equals(mServiceItem)) {
			serviceIconIV.setImageResource(R.drawable.icon_image_text_on_cir);
			serviceNameTV.setText(getServiceName(R.string.service_image_text_consult));
			serviceIntroTV.setText(getString(R.string.service_image_text_consult_intro));
			// Only for image and text consults, a price string of exactly "0" switches the button
			// to the ask-now label; a value such as "0.00" does not match and shows the buy label.
			if ("0".equals(mBuyServiceDto.getPrice())) {
				btnBuy.setText(getString(R.string.btn_quest_now));
			} else {
				btnBuy.setText(getString(R.string.btn_buy_it_now));
			}
			
		} else if ("02".equals(mServiceItem) || "08".equals(mServiceItem)) {
			serviceIconIV.setImageResource(R.drawable.icon_phone_consult_on_cir);
			serviceNameTV.setText(getServiceName(R.string.service_phone_counseling));
			serviceIntroTV.setText(getString(R.string.service_phone_counseling_intro));
			btnBuy.setText(getString(R.string.btn_appointment_now));
		} else if ("03".equals(mServiceItem) || "09".equals(mServiceItem)) {
			serviceIconIV.setImageResource(R.drawable.icon_video_counseling_on_cir);
			serviceNameTV.setText(getServiceName(R.string.service_video_counseling));
			serviceIntroTV.setText(getString(R.string.service_video_counseling_intro));
			btnBuy.setText(getString(R.string.btn_appointment_now));
		} else if ("04".equals(mServiceItem)) {
			serviceIconIV.setImageResource(R.drawable.icon_private_doctor_on_cir);
			serviceNameTV.setText(getServiceName(R.string.service_private_doctor));
			serviceIntroTV.setText(getString(R.string.service_private_doctor_intro));
			btnBuy.setText(getString(R.string.btn_buy_it_now));
		} else if ("05".equals(mServiceItem)) {
			serviceIconIV.setImageResource(R.drawable.icon_outpatient_on_cir);
			serviceNameTV.setText(getServiceName(R.string.service_outpatient));
			serviceIntroTV.setText(getString(R.string.service_outpatient_intro));
			btnBuy.setText(getString(R.string.btn_appointment_now));
		}		
		
		CommonKit.showAvatar(doctorImageIV, mBuyServiceDto.getDoctorImage());
		// buy_num is a format string that takes the buy count as its argument.
		buyCountTV.setText(getString(R.string.buy_num, mBuyServiceDto.getBuyCount()));
		// The displayed text comes from getShowPrice, while the free check above compares
		// getPrice.
		servicePriceTV.setText(mBuyServiceDto.getShowPrice());
		
		btnBuy.setOnClickListener(this);
		
		return contentView;
	}
	
	/**
	 * Formats buy_service_name with the doctor's name and the given service string, so each branch
	 * above only passes its service resource.
	 */
	private String getServiceName(int res) {
		return getString(R.string.buy_service_name, mBuyServiceDto.getDoctorName(), getString(res));
	}

	public void setBuyServiceDto(BuyServiceDto buyServiceDto) {
		mBuyServiceDto = buyServiceDto;
	}
	
	/**
	 * Returns this so the call can be chained after construction.
	 */
	public BuyServiceDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener listener)
	{
		onButtonClickListener = listener;
		return this;
	}
	
	@Override
	public void show(FragmentManager fragmentManager, String str){
		// super.show commits a fragment transaction, which can throw, for example after the
		// activity has saved its state; the exception is printed and mHasLostShow records the lost
		// show instead of letting the app crash.
		try {
			super.show(fragmentManager, str);
			mHasLostShow=false;
		} catch (Exception e) {
			e.printStackTrace();
			mHasLostShow =true;
		}
	}
}
