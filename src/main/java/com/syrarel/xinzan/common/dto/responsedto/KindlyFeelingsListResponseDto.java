/*
 * Wraps a single list of KindlyFeelingsDto entries. getType supplies the parameterized ResponseDto
 * type, so Gson can read the envelope and this list in one pass.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 推荐语列表.
 * 
 */
public class KindlyFeelingsListResponseDto {

    /**
     * 推荐语列表.
     */
    private List<KindlyFeelingsDto> kindly_feelings_list;

    public static Type getType() {

        return new TypeToken<ResponseDto<KindlyFeelingsListResponseDto>>() {
        }.getType();
    }

    /**
     * Returns the list Gson built, which is an ArrayList by default. It is null if the key was
     * absent from the JSON.
     */
    public List<KindlyFeelingsDto> getKindlyFeelingsList() {
        return kindly_feelings_list;
    }

    public void setKindlyFeelingsList(List<KindlyFeelingsDto> kindlyFeelingsList) {
        this.kindly_feelings_list = kindlyFeelingsList;
    }

}
