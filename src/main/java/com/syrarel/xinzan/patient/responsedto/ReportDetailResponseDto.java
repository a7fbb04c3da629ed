/*
 * Holds the payload of one report's detail: two text fields and a list of Pic entries that each
 * hold a single pic_url. Gson builds the Pic objects from the List<Pic> field type, which getType
 * preserves through the ResponseDto wrapper.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class ReportDetailResponseDto {

    private String condition_outline;
    private String condition_state;
    /**
     * Null when the key is missing. Callers iterating it must check for null, because Gson does
     * not substitute an empty list.
     */
    private List<Pic> pic_list;


    public static Type getType() {
        return new TypeToken<ResponseDto<ReportDetailResponseDto>>() {}.getType();
    }

    public String getConditionOutline() {
        return condition_outline;
    }

    public void setConditionOutline(String condition_outline) {
        this.condition_outline = condition_outline;
    }

    public String getConditionState() {
        return condition_state;
    }

    public void setConditionState(String condition_state) {
        this.condition_state = condition_state;
    }

    public List<Pic> getPicList() {
        return pic_list;
    }

    public void setPicList(List<Pic> pic_list) {
        this.pic_list = pic_list;
    }

    /**
     * A one-field wrapper matching an object element such as one with a pic_url key. A bare string
     * element in the JSON array would not fit this type.
     */
    public static class Pic {
        private String pic_url;

        public String getPicUrl() {
            return pic_url;
        }

        public void setPicUrl(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
