/*
 * Declares no fields, so Gson skips any data it finds under this type; only the ResponseDto
 * envelope carries the outcome.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 支付失败后续处理.
 * 
 */
public class PayFailureDealResponseDto {

    public static Type getType() {

        return new TypeToken<ResponseDto<PayFailureDealResponseDto>>() {
        }.getType();
    }

}
