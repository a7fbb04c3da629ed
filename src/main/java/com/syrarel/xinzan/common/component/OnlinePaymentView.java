/*
 * Lets the user split a payment between an account balance and an online payment method, and shows
 * how much goes to each. init looks up the child views, connects the method list to a
 * PaymentMethodAdapter that shares mRadioButtonHolder, and runs the first calculation. After that,
 * resetAmount and the balance checkbox recompute the online part through calculateAmount. Callers
 * read the result with isBalancePay and getPaymentMethod. init must run before any other method,
 * because the views and amount fields stay null until it does.
 */
package com.syrarel.xinzan.common.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.component.RadioButtonHolder;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.PaymentMethodAdapter;
import com.syrarel.xinzan.common.dto.responsedto.PaymentMethodListResponseDto;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 线上支付VIEW
 */
public class OnlinePaymentView extends LinearLayout {

    private ListView mPaymentMethodLV;
    private CheckBox mBalancePaidCB;
    private TextView mBalanceTV;
    private TextView mPaymentAmountTV;

    private Activity mActivity;
    private PaymentMethodAdapter mAdapter;

    /**
     * Linked both ways with the adapter built in init; getPaymentMethod reads the chosen method
     * from it.
     */
    private RadioButtonHolder mRadioButtonHolder = new RadioButtonHolder();

    private BigDecimal mBalance;
    private BigDecimal mPaymentAmount;
    /**
     * The part of mPaymentAmount left to pay online after any balance use; it is zero when a
     * ticked balance covers everything.
     */
    private BigDecimal mOnlinePaymentAmount;

    private View mContentView;

    public OnlinePaymentView(Context context) {
        this(context, null);
    }

    public OnlinePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflates with this view as the parent, so mContentView is this layout itself and init
        // finds the children through it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_choose_payment_method, this);
    }

    /**
     * Always gives two decimals; for example 5 becomes "5.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0

    public void init(Activity activity, BigDecimal balance, int paymentAmount,
            List<PaymentMethodListResponseDto.PaymentMethod> paymentMethodList) {

        mPaymentMethodLV = (ListView) mContentView.findViewById(R.id.lv_payment_method);
        mBalancePaidCB = (CheckBox) mContentView.findViewById(R.id.cb_balance_paid);
        mBalanceTV = (TextView) mContentView.findViewById(R.id.tv_balance_pay_amount);
        mPaymentAmountTV = (TextView) mContentView.findViewById(R.id.tv_payment_amount);

        mActivity = activity;
        mAdapter = new PaymentMethodAdapter(mActivity, paymentMethodList, mRadioButtonHolder);
        mPaymentMethodLV.setAdapter(mAdapter);
        mRadioButtonHolder.setAdapter(mAdapter);

        mBalance = balance;

        // The balance box can be used only when the balance is positive, and it starts ticked in
        // that case; with zero or less it is disabled and keeps the checked state the layout gives
        // it.
        if (mBalance.compareTo(BigDecimal.ZERO) > 0) {
            mBalancePaidCB.setChecked(true);
            mBalancePaidCB.setEnabled(true);
        } else {
            mBalancePaidCB.setEnabled(false);
        }

        // Runs before the listener is attached, so the setChecked above does not call
        // calculateAmount while mPaymentAmount is still null.
        resetAmount(paymentAmount);

        mBalancePaidCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 计算金额
                calculateAmount();
            }
        });
    }

    /**
     * Formats the amount to two decimals and places it in the label_price_yuan string.
     */
    private String getPaymentAmount(BigDecimal amount) {
        return mActivity.getString(R.string.label_price_yuan, df.format(amount));
    }

    /**
     * 计算金额
     */
    private void calculateAmount() {
        // Example with a payment of 100: balance 30 ticked gives 70 online, and unticked gives
        // 100; balance 150 ticked gives 0 and disables the method radios.
        if (mPaymentAmount.compareTo(mBalance) > 0) {
            if (mBalancePaidCB.isChecked()) {
                mOnlinePaymentAmount = mPaymentAmount.subtract(mBalance);
            } else {
                mOnlinePaymentAmount = mPaymentAmount;
            }
            // 必须选择支付方式
            mAdapter.setRadioButtonEnabled(true);
        } else {
            if (mBalancePaidCB.isChecked()) {
                mOnlinePaymentAmount = BigDecimal.ZERO;
                // 余额足够，无需选择线上支付方式
                mAdapter.setRadioButtonEnabled(false);
            } else {
                mOnlinePaymentAmount = mPaymentAmount;
                // 必须选择支付方式
                mAdapter.setRadioButtonEnabled(true);
            }

        }
        mPaymentAmountTV.setText(getPaymentAmount(mOnlinePaymentAmount));
    }

    /**
     * 重置支付的金额
     */
    public void resetAmount(int paymentAmount) {
        // 计算金额
        mPaymentAmount = BigDecimal.valueOf(paymentAmount);
        // When the balance is positive, the balance figure shown is the smaller of balance and
        // payment: balance 30 with payment 100 shows 30.00, and balance 150 shows 100.00.
        // Otherwise it shows the raw balance. The figure does not depend on the checkbox.
        BigDecimal balancePayAmount = mBalance;
        if (mBalance.compareTo(BigDecimal.ZERO) > 0) {
            // 余额支付
            calculateAmount();
            if (mPaymentAmount.compareTo(mBalance) > 0) {
                balancePayAmount = mBalance;
            } else {
                balancePayAmount = mPaymentAmount;
            }
        } else {
            // With no positive balance the whole payment goes online, and the radio enabled state
            // is left unchanged here.
            mOnlinePaymentAmount = mPaymentAmount;
            mPaymentAmountTV.setText(getPaymentAmount(mOnlinePaymentAmount));
        }

        mBalanceTV.setText(getPaymentAmount(balancePayAmount));
    }

    /**
     * 是否使用余额支付
     */
    public String isBalancePay() {
        // Returns the flag string "1" when the balance box is ticked and null otherwise, not a
        // boolean.
        return mBalancePaidCB.isChecked() ? "1" : null;
    }

    /**
     * 在线支付的方式
     */
    public String getPaymentMethod() {
        // Returns an empty string when the balance covers everything, so no online method is sent
        // even if a radio is still marked.
        if (mOnlinePaymentAmount.compareTo(BigDecimal.ZERO) > 0) {
            return mRadioButtonHolder.getCheckedValue();
        } else {
            return "";
        }
    }
}
