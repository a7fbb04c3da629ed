/*
 * Declares no fields, so Gson skips every key in the wrapped data and only the ResponseDto
 * envelope holds information.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class MaskDoctorResponseDto {

    public static Type getType() {

        return new TypeToken<ResponseDto<MaskDoctorResponseDto>>() {
        }.getType();
    }

}
