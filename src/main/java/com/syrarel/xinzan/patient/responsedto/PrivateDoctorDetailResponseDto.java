/*
 * Carries the family doctor detail reply: the account balance as a BigDecimal, a system time
 * string, a list of Setmeal service packages and a list of payment methods. The payment method
 * elements reuse PaymentMethodListResponseDto.PaymentMethod. Gson fills all of it from the JSON
 * through the type from getType, with keys equal to the field names. Only the balance is numeric;
 * package prices stay strings.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.PaymentMethodListResponseDto;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

/**
 * 家庭医生详情
 */
public class PrivateDoctorDetailResponseDto {

    /**
     * 账户余额
     */
    private BigDecimal account_balance;

    /**
     * 系统时间
     */
    private String system_time;

    /**
     * 套餐列表
     */
    private List<Setmeal> setmeal_list;

    /**
     * 支付方式列表
     */
    private List<PaymentMethodListResponseDto.PaymentMethod> payment_method_list;

    /**
     * Static so Gson can create each package entry without an outer object.
     */
    public static class Setmeal {

        /**
         * 服务项目Id
         */
        private String cs_id;

        /**
         * 服务项目支付费用
         */
        private String srvce_price;

        /**
         * 服务默认支付有效期
         */
        private String srvce_unit;

        /**
         * 服务有效期
         */
        private String srvce_end_date;

        public String getCsId() {
            return cs_id;
        }

        public void setCsId(String cs_id) {
            this.cs_id = cs_id;
        }

        /**
         * Price and unit are strings, unlike the outer account_balance, so comparing a price with
         * the balance needs parsing first.
         */
        public String getSrvcePrice() {
            return srvce_price;
        }

        public void setSrvcePrice(String srvce_price) {
            this.srvce_price = srvce_price;
        }

        public String getSrvceUnit() {
            return srvce_unit;
        }

        public void setSrvceUnit(String srvce_unit) {
            this.srvce_unit = srvce_unit;
        }

        public String getSrvceEndDate() {
            return srvce_end_date;
        }

        public void setSrvceEndDate(String srvce_end_date) {
            this.srvce_end_date = srvce_end_date;
        }
    }

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // Keeps the full generic type so Gson reaches both element types through the list fields.
        Type type = new TypeToken<ResponseDto<PrivateDoctorDetailResponseDto>>() {
        }.getType();

        return type;
    }

    /**
     * BigDecimal lets Gson read the balance from a JSON number or a numeric string without
     * floating-point rounding. A non-numeric value makes the parse fail instead of passing
     * through.
     */
    public BigDecimal getAccountBalance() {
        return account_balance;
    }

    public void setAccountBalance(BigDecimal account_balance) {
        this.account_balance = account_balance;
    }

    public String getSystemTime() {
        return system_time;
    }

    public void setSystemTime(String system_time) {
        this.system_time = system_time;
    }

    public List<Setmeal> getSetmealList() {
        return setmeal_list;
    }

    public void setSetmealList(List<Setmeal> setmeal_list) {
        this.setmeal_list = setmeal_list;
    }

    public List<PaymentMethodListResponseDto.PaymentMethod> getPaymentMethodList() {
        return payment_method_list;
    }

    public void setPaymentMethodList(List<PaymentMethodListResponseDto.PaymentMethod> payment_method_list) {
        this.payment_method_list = payment_method_list;
    }
}
