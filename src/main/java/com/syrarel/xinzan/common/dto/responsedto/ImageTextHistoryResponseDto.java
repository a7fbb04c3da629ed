/*
 * Holds the image-text consultation history as one list of shared ServiceImageTextDto entries,
 * which Gson fills through the wrapper type returned by getType.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.ServiceImageTextDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 图文历史信息Dto.
 */
public class ImageTextHistoryResponseDto {

    /**
     * Null when the response omits the key; the field name must match the JSON key for Gson to
     * fill it.
     */
    private List<ServiceImageTextDto> image_text_list; // 图文历史咨询信息

    /**
     * 获取类型.
     * 
     * @return 类型
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<ImageTextHistoryResponseDto>>() {
        }.getType();
    }

    public List<ServiceImageTextDto> getImageTextList() {
        return this.image_text_list;
    }

    public void setImageTextList(List<ServiceImageTextDto> imageTextList) {
        this.image_text_list = imageTextList;
    }
}
