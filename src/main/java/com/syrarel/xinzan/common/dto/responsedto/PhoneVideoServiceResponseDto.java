/*
 * Extends OnlinePaymentResponseDto with a purchase id and a purchase-detail id. Gson also reads
 * inherited fields, so one JSON object fills both these two strings and whatever the superclass
 * declares.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.OnlinePaymentResponseDto;

import java.lang.reflect.Type;

/**
 * 电话视频服务.
 * 
 */
public class PhoneVideoServiceResponseDto extends OnlinePaymentResponseDto {

    /**
     * 购买id.
     */
    private String buy_id;
    /**
     * 购买明细id.
     */
    private String buy_detail_id;

    /**
     * Token for ResponseDto of this subclass, so Gson builds a PhoneVideoServiceResponseDto rather
     * than the parent type.
     */
    public static Type getType() {

        return new TypeToken<ResponseDto<PhoneVideoServiceResponseDto>>() {
        }.getType();
    }

    public String getBuyId() {
        return buy_id;
    }

    public void setBuyId(String buyId) {
        this.buy_id = buyId;
    }

    public String getBuyDetailId() {
        return buy_detail_id;
    }

    public void setBuyDetailId(String buyDetailId) {
        this.buy_detail_id = buyDetailId;
    }

}
