/*
 * Holds the single atted_flg string that Gson reads from the reply and getAttedFlg returns
 * unchanged; getType() supplies the wrapped ResponseDto type.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class AddScanAttentionResponseDto {
    private String atted_flg;

    public static Type getType() {
        return new TypeToken<ResponseDto<AddScanAttentionResponseDto>>() {
        }.getType();
    }

    public String getAttedFlg() {
        return atted_flg;
    }

    public void setAttedFlg(String atted_flg) {
        this.atted_flg = atted_flg;
    }
}
