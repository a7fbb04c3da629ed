/*
 * Marks a cancel-follow response whose payload has no fields of its own, and supplies the Gson
 * type used to read the ResponseDto wrapper around it.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 取消关注响应Dto.
 */
public class DeleteAttentionResponseDto {
    
    /**
     * 获取类型.
     * @return 类型
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<DeleteAttentionResponseDto>>(){}.getType();
    }
}
