/*
 * Holds one like count as a string inside ResponseDto; Gson stores a JSON number such as 7 as "7".
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 资讯点赞.
 * 
 */
public class ThumbupNewsResponseDto {

    /**
     * 点赞数.
     */
    private String thumbup_count;

    public static Type getType() {

        return new TypeToken<ResponseDto<ThumbupNewsResponseDto>>() {
        }.getType();
    }

    /**
     * Null when the JSON omits thumbup_count.
     */
    public String getThumbupCount() {
        return thumbup_count;
    }

    public void setThumbupCount(String thumbupCount) {
        this.thumbup_count = thumbupCount;
    }

}
