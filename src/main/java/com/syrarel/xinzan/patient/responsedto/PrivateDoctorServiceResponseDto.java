/*
 * Holds the payload for buying a private doctor service: a buy_id added to the fields inherited
 * from OnlinePaymentResponseDto, which Gson also fills because it reads superclass fields. getType
 * supplies the ResponseDto-wrapped type to parse it with.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.OnlinePaymentResponseDto;

import java.lang.reflect.Type;

public class PrivateDoctorServiceResponseDto extends OnlinePaymentResponseDto {

    private String buy_id;

    public static Type getType() {
        return new TypeToken<ResponseDto<PrivateDoctorServiceResponseDto>>() {}.getType();
    }

    public String getBuyId() {
        return buy_id;
    }

    public void setBuyId(String buy_id) {
        this.buy_id = buy_id;
    }
}
