/*
 * Has no fields, so a reset-password response carries data only in the ResponseDto envelope, and
 * any payload keys are skipped.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class ResetPwdResponseDto {

    public static Type getType() {
        return new TypeToken<ResponseDto<ResetPwdResponseDto>>() {}.getType();
    }
}
