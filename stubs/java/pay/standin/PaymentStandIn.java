/*
 * Stand-in for the payment SDKs the app pays through (Alipay, WeChat Pay, UnionPay; payment method
 * codes "2", "3" and "4" in CommonConsts), none of which a package registry serves. One plain
 * stand-in for all of them, written for this project: no money moves through it, so it always
 * answers "not paid"; only a test may put in a gateway of its own that answers "paid".
 */
package pay.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Pays an order with the payment data the server gave (OnlinePaymentResponseDto.pay_info).
 * The answer reaches the listener on the main thread, after {@link #pay} has returned:
 * <ul>
 * <li>{@link #RESULT_FAILED} when the payment data is empty;</li>
 * <li>otherwise what {@link #gateway} answers: {@link #RESULT_CANCELLED}, since there is no
 * payment service behind the stand-in.</li>
 * </ul>
 */
public final class PaymentStandIn {

    private static final String TAG = "PaymentStandIn";

    /** The order was paid. */
    public static final int RESULT_PAID = 0;
    /** The payment was not made (cancelled). */
    public static final int RESULT_CANCELLED = 1;
    /** The payment could not be started. */
    public static final int RESULT_FAILED = 2;

    /** Answer of {@link #pay}. */
    public interface Listener {
        /**
         * @param method  the payment method given to pay()
         * @param result  RESULT_PAID, RESULT_CANCELLED or RESULT_FAILED
         * @param message a text for the user
         */
        void onPayResult(String method, int result, String message);
    }

    /** Decides the answer to a payment. */
    public interface Gateway {
        int answer(String method, String payInfo);
    }

    /**
     * The payment service behind the stand-in: there is none, so every payment stays unpaid. A test
     * may put its own Gateway here, written among the tests.
     */
    public static volatile Gateway gateway = new Gateway() {
        @Override
        public int answer(String method, String payInfo) {
            return RESULT_CANCELLED;
        }
    };

    private PaymentStandIn() {
    }

    /**
     * Starts a payment.
     *
     * @param activity the paying screen
     * @param method   payment method code ("2" Alipay, "3" WeChat Pay, "4" UnionPay)
     * @param payInfo  the server's payment data for the order
     * @param listener gets the answer
     */
    public static void pay(Activity activity, final String method, String payInfo, final Listener listener) {
        final int result;
        final String message;
        if (payInfo == null || payInfo.trim().length() == 0) {
            result = RESULT_FAILED;
            message = "支付信息为空，无法支付";
        } else {
            result = gateway.answer(method, payInfo);
            message = result == RESULT_PAID ? "支付成功" : "支付未完成";
        }
        Log.d(TAG, "pay method=" + method + " -> " + result);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPayResult(method, result, message);
                }
            }
        });
    }
}
