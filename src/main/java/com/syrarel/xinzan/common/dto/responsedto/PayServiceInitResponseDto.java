/*
 * Holds the data needed to start a payment: balance, price, server time and the available methods.
 * The method list reuses PaymentMethodListResponseDto.PaymentMethod, so both responses share one
 * element shape.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

/**
 * 支付业务初始化.
 * 
 */
public class PayServiceInitResponseDto {

    /**
     * 账户余额.
     */
    private BigDecimal account_balance;
    /**
     * 支付方式列表.
     */
    private List<PaymentMethodListResponseDto.PaymentMethod> payment_method_list;
    /**
     * 支付价格.
     */
    private String price;
    /**
     * 系统时间.
     */
    private String system_time;

    public static Type getType() {

        return new TypeToken<ResponseDto<PayServiceInitResponseDto>>() {
        }.getType();
    }

    /**
     * Gson parses the balance into BigDecimal, which keeps the decimal digits exactly as sent; for
     * example, 12.50 stays 12.50 with scale 2.
     */
    public BigDecimal getAccountBalance() {
        return account_balance;
    }

    public void setAccountBalance(BigDecimal accountBalance) {
        this.account_balance = accountBalance;
    }

    /**
     * Parses the stored text on every call. For example, "30" gives 30, while null or text such as
     * "30.5" makes Integer.valueOf throw NumberFormatException.
     */
    public int getPrice() {
        return Integer.valueOf(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSystemTime() {
        return system_time;
    }

    public void setSystemTime(String systemTime) {
        this.system_time = systemTime;
    }

    public List<PaymentMethodListResponseDto.PaymentMethod> getPaymentMethodList() {
        return payment_method_list;
    }

    public void setPaymentMethodList(List<PaymentMethodListResponseDto.PaymentMethod> paymentMethodList) {
        this.payment_method_list = paymentMethodList;
    }
}
