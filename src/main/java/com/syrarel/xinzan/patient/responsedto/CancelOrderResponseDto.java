package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * Declares no fields, so Gson ignores any payload the response carries.
 */
public class CancelOrderResponseDto {
    public static Type getType() {
        return new TypeToken<ResponseDto<CancelOrderResponseDto>>() {
        }.getType();
    }
}
