/*
 * Carries nothing but the type token; with no fields, only the ResponseDto envelope holds
 * information.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class SendSecurityCodeResponseDto {
    public static Type getType() {

        return new TypeToken<ResponseDto<SendSecurityCodeResponseDto>>() {
        }.getType();
    }
}
