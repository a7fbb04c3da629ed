/*
 * Wraps a single attention string that Gson fills from the reply body. getType() gives Gson the
 * ResponseDto<AttentionStateResponseDto> type, and a missing key leaves the field null.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class AttentionStateResponseDto {

    private String attention;

    public static Type getType() {
        return new TypeToken<ResponseDto<AttentionStateResponseDto>>() {
        }.getType();
    }


    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }
}
