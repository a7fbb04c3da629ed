/*
 * Empty payload type whose getType() lets Gson parse a ResponseDto reply while discarding any
 * payload keys.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class AddCoinTradeResponseDto {
    public static Type getType() {
        return new TypeToken<ResponseDto<AddCoinTradeResponseDto>>() {
        }.getType();
    }
}
