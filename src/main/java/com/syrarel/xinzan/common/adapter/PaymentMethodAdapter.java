/*
 * Lists payment methods, each with an icon, a name, an intro and a radio button. Every row's radio
 * button and row view are registered with a RadioButtonHolder, keyed by the method's value. The
 * holder is passed in by the caller, and the constructor makes the first method its default
 * selection. A single enabled flag turns every row's radio button and row view on or off, and the
 * setter rebinds the visible rows to apply it.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrarel.acommon.component.RadioButtonHolder;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.responsedto.PaymentMethodListResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.List;

/**
 * 充值方式列表适配器
 *
 */
public class PaymentMethodAdapter extends BaseListViewAdapter<PaymentMethodListResponseDto.PaymentMethod, PaymentMethodAdapter.ViewHolder> {

	/**
	 * The initializer is overwritten by the constructor argument, so the caller and this adapter
	 * share one holder.
	 */
	private RadioButtonHolder mRadioButtonHolder = new RadioButtonHolder();
	
	/**
	 * Writing this public field directly does not rebind anything; setRadioButtonEnabled does.
	 */
	public boolean radioButtonEnabled = true;
	
	public PaymentMethodAdapter(Context context, List<PaymentMethodListResponseDto.PaymentMethod> pList, RadioButtonHolder radioButtonHolder) {
		super(context, pList);
		this.mRadioButtonHolder = radioButtonHolder;
		// With a null or empty list no default is set; for methods A then B, A's method value
		// becomes the default.
		if(pList != null && pList.size() > 0){
			mRadioButtonHolder.setDefaultSelectValue(pList.get(0).getPaymentMethod());
		}
	}
	
	public boolean isRadioButtonEnabled() {
		return radioButtonEnabled;
	}

	public void setRadioButtonEnabled(boolean radioButtonEnabled) {
		this.radioButtonEnabled = radioButtonEnabled;
		// Rebinding makes the visible rows take the new enabled state.
		notifyDataSetChanged();
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_payment_method;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.iconIV = (ImageView) convertView.findViewById(R.id.iv_icon);
		holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
		holder.introTV = (TextView) convertView.findViewById(R.id.tv_intro);
		holder.selectRB = (RadioButton) convertView.findViewById(R.id.rb_select);
		holder.paymentMethodV = convertView.findViewById(R.id.rl_payment_method);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder holder) {
		PaymentMethodListResponseDto.PaymentMethod item = getItem(position);
		holder.nameTV.setText(item.getPaymentName());
		CommonKit.showImage(holder.iconIV, item.getPaymentPic());
		holder.introTV.setText(item.getPaymentIntro());
		// Registers this row's radio button under the item's method value, together with the row
		// view.
		mRadioButtonHolder.add(holder.selectRB, item.getPaymentMethod(), holder.paymentMethodV);
		// Both branches set the state, so a recycled row never keeps a stale enabled state.
		if(isRadioButtonEnabled()){
			holder.selectRB.setEnabled(true);
			holder.paymentMethodV.setEnabled(true);
		}else{
			holder.selectRB.setEnabled(false);
			holder.paymentMethodV.setEnabled(false);
		}
	}

	class ViewHolder {
		protected ImageView iconIV;
		protected TextView nameTV;
		protected TextView introTV;
		protected RadioButton selectRB;
		protected View paymentMethodV;
	}
}
