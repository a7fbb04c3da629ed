/*
 * Holds a thumb-up count, kept as a string, and builds the Gson Type used to parse it inside a
 * ResponseDto.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

public class thumbupReplyResponseDto {
    private String thumbup_count;

    /**
     * The anonymous subclass keeps the generic argument at runtime.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<thumbupReplyResponseDto>>() {
        }.getType();
    }

    public String getThumbupCount() {
        return thumbup_count;
    }

    public void setThumbupCount(String thumbupCount) {
        this.thumbup_count = thumbupCount;
    }
}
