/*
 * Carries the list of bookable outpatient times as plain strings, filled by Gson from the JSON
 * through the type from getType.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 门诊可约时间
 */
public class OutpatientTimeResponseDto {

    /**
     * 时间列表
     */
    private List<String> outpatient_time_list;

    public static class OutpatientTime {

        /**
         * 可预约时间
         */
        private String outpatient_time;

        public String getOutpatientTime() {
            return outpatient_time;
        }

        public void setOutpatientTime(String outpatient_time) {
            this.outpatient_time = outpatient_time;
        }
    }

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // Keeps the generic argument so Gson parses outpatient_time_list as a list of strings;
        // each JSON element must therefore be a string.
        Type type = new TypeToken<ResponseDto<OutpatientTimeResponseDto>>() {
        }.getType();

        return type;
    }

    /**
     * Returns the stored list itself.
     */
    public List<String> getOutpatientTimeList() {
        return outpatient_time_list;
    }

    public void setOutpatientTimeList(List<String> outpatient_time_list) {
        this.outpatient_time_list = outpatient_time_list;
    }
}
