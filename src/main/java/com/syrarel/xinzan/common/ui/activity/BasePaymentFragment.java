package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.OnlinePaymentView;
import com.syrarel.xinzan.common.dto.OnlinePaymentResponseDto;

import pay.standin.PaymentStandIn;

/**
 * 购买服务（支付）画面的基类<br>
 * 点击购买按钮(mBuyBtn)时调用payment()提交订单。订单需要线上支付时，子类记下订单号(mOrderId)后调用
 * onlinePayment()：支付成功时进入下一个画面(gotoNextPage)，支付失败或取消时取消订单(cancelOrder)，
 * 购买按钮恢复可用，可以重新购买。
 */
public abstract class BasePaymentFragment extends BaseSecondActivity {

    /** 线上支付方式的选择 */
    protected OnlinePaymentView mOnlinePaymentView;

    /** 等待线上支付的订单号，没有时为空 */
    protected String mOrderId;

    /** 购买按钮 */
    protected Button mBuyBtn;

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        mBuyBtn = (Button) findViewById(R.id.btn_buy);
        if (mBuyBtn != null) {
            mBuyBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void doClickEvent(int id) {
        if (id == R.id.btn_buy) {
            payment();
        } else {
            super.doClickEvent(id);
        }
    }

    /**
     * 画面的初始化（取得价格、支付方式等）
     *
     * @param searchType 1：初次加载，其他：只刷新价格和服务器时间
     */
    public abstract void initPage(int searchType);

    /**
     * 提交订单
     */
    protected abstract void payment();

    /**
     * 支付完成后进入的画面
     */
    public abstract void gotoNextPage();

    /**
     * 初始化用的URL
     */
    protected abstract String getInitUrl();

    /**
     * 线上支付失败时取消订单(mOrderId)
     */
    public abstract void cancelOrder();

    /**
     * 按服务器返回的支付信息进行线上支付
     *
     * @param data          订单提交后返回的支付信息
     * @param paymentMethod 支付方式
     */
    protected void onlinePayment(OnlinePaymentResponseDto data, String paymentMethod) {
        if (mBuyBtn != null) {
            mBuyBtn.setEnabled(false);
        }
        String payInfo = data == null ? null : data.getPayInfo();
        Log.d(TAG, "线上支付 orderId = " + mOrderId + ", paymentMethod = " + paymentMethod);

        PaymentStandIn.pay(this, paymentMethod, payInfo, new PaymentStandIn.Listener() {
            @Override
            public void onPayResult(String method, int result, String message) {
                if (isFinishing()) {
                    return;
                }
                if (result == PaymentStandIn.RESULT_PAID) {
                    onPaymentSucceed();
                } else {
                    onPaymentFailed(message);
                }
            }
        });
    }

    /**
     * 线上支付成功
     */
    protected void onPaymentSucceed() {
        Log.d(TAG, "支付成功 orderId = " + mOrderId);
        // 订单已支付，不再取消
        mOrderId = "";
        if (mBuyBtn != null) {
            mBuyBtn.setEnabled(true);
        }
        MessageKit.showToast(R.string.I003, getString(R.string.msg_success));
        gotoNextPage();
    }

    /**
     * 线上支付失败或取消：取消订单，可以重新购买
     */
    protected void onPaymentFailed(String message) {
        Log.d(TAG, "支付失败 orderId = " + mOrderId + ", " + message);
        MessageKit.showToast(StringKit.isNotBlank(message) ? message : "支付未完成");
        cancelOrder();
        if (mBuyBtn != null) {
            mBuyBtn.setEnabled(true);
        }
    }
}
