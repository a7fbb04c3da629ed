/*
 * Field-less payload type: getType() lets Gson parse the ResponseDto wrapper, and any payload keys
 * are dropped.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class AddReportResponseDto {
    public static Type getType() {
        return new TypeToken<ResponseDto<AddReportResponseDto>>() {
        }.getType();
    }
}
