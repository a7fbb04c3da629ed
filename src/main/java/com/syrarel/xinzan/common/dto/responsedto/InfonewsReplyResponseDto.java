/*
 * Declares no fields, so parsing through getType yields an empty payload and only the ResponseDto
 * wrapper carries information.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 专家新闻回复ResponseDto.
 */
public class InfonewsReplyResponseDto {

    /**
     * 获取类型.
     * @return 类型
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<InfonewsReplyResponseDto>>(){}.getType();
    }

}
