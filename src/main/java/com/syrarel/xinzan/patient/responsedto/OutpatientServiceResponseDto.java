/*
 * Carries the outpatient booking result: the payment fields inherited from
 * OnlinePaymentResponseDto plus the booking id. Gson fills the inherited fields and this class's
 * own field together, using the type from getType.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.OnlinePaymentResponseDto;

import java.lang.reflect.Type;

/**
 * 门诊预约结果
 */
public class OutpatientServiceResponseDto extends OnlinePaymentResponseDto {

    /**
     * 预约ID
     */
    private String buy_id;

    /**
     * 获得Class类型
     */
    public static Type getType() {
        Type type = new TypeToken<ResponseDto<OutpatientServiceResponseDto>>() {
        }.getType();

        return type;
    }

    /**
     * Null when the key is absent.
     */
    public String getBuyId() {
        return buy_id;
    }

    public void setBuyId(String buy_id) {
        this.buy_id = buy_id;
    }
}
