/*
 * Holds the WeChat Pay app, merchant and key settings and the UnionPay mode string.
 */
package com.syrarel.xinzan.common.payment;

public interface PaymentConsts {
    //微信支付的APP_ID
    String WX_APP_ID = "*****";	
    //微信支付的商户ID
    String WX_MCH_ID = "*****";
    //微信支付的商户密钥 ： API密钥
    String WX_APP_KEY = "*****";
    //银联支付模式
    String UNION_MODE = "01";
}
