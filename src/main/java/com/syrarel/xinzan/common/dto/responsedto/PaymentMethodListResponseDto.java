/*
 * Lists the payment methods the server offers, each as a PaymentMethod with four strings: a method
 * value, a picture, a name and an intro. PayServiceInitResponseDto also uses the nested type, so
 * adding or renaming a field here changes what both responses read.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 支付方式列表.
 * 
 */
public class PaymentMethodListResponseDto {

    /**
     * 支付方式列表.
     */
    private List<PaymentMethod> payment_method_list;

    /**
     * Supplies ResponseDto<PaymentMethodListResponseDto> as a full generic Type, which Gson needs
     * to fill the wrapped data.
     */
    public static Type getType() {

        return new TypeToken<ResponseDto<PaymentMethodListResponseDto>>() {
        }.getType();
    }

    public List<PaymentMethod> getPaymentMethodList() {
        return payment_method_list;
    }

    public void setPaymentMethodList(List<PaymentMethod> paymentMethodList) {
        this.payment_method_list = paymentMethodList;
    }

    /**
     * Public and static, so other response types can declare lists of it and Gson can build it
     * without an outer instance.
     */
    public static class PaymentMethod {

        /**
         * 支付方式.
         */
        private String payment_method;
        /**
         * 图片.
         */
        private String payment_pic;
        /**
         * 支付方名.
         */
        private String payment_name;
        /**
         * 支付方简介.
         */
        private String payment_intro;

        /**
         * The method value is passed through as sent; nothing here checks it against a fixed set.
         */
        public String getPaymentMethod() {
            return payment_method;
        }

        public void setPaymentMethod(String payment_method) {
            this.payment_method = payment_method;
        }

        public String getPaymentPic() {
            return payment_pic;
        }

        public void setPaymentPic(String payment_pic) {
            this.payment_pic = payment_pic;
        }

        public String getPaymentName() {
            return payment_name;
        }

        public void setPaymentName(String payment_name) {
            this.payment_name = payment_name;
        }

        public String getPaymentIntro() {
            return payment_intro;
        }

        public void setPaymentIntro(String payment_intro) {
            this.payment_intro = payment_intro;
        }

    }

}
