/*
 * Holds a list of self-managed readings parsed from a server reply. getType supplies the full
 * generic type of a ResponseDto that wraps this class, so a response listener can parse the reply
 * into it. Each nested SelfManage record keeps up to three values and a time, all as strings.
 * Under Gson's default naming the snake_case field names are the JSON keys, so renaming a field
 * changes which key fills it.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 自管理数据列表（血压、血糖、心率的历史记录）
 */
public class SelfManageListResponseDto {

    /**
     * Stays null when the reply has no such key, so callers of getSelfManageList can get null
     * rather than an empty list.
     */
    private List<SelfManage> self_manage_list;

    public static Type getType() {
        // The anonymous TypeToken subclass keeps the generic argument
        // ResponseDto<SelfManageListResponseDto>, which a plain class literal would lose to
        // erasure.
        return new TypeToken<ResponseDto<SelfManageListResponseDto>>() {}.getType();
    }

    public List<SelfManage> getSelfManageList() {
        return self_manage_list;
    }

    public void setSelfManageList(List<SelfManage> self_manage_list) {
        this.self_manage_list = self_manage_list;
    }

    /**
     * 一条自管理数据。The blood pressure history shows value1/value2, the blood sugar history
     * value1 and the heart rate history value3.
     */
    public static class SelfManage {
        private String self_manage_id;
        private String value1;
        private String value2;
        private String value3;
        /**
         * 记录时间
         */
        private String value_time;

        public String getSelfManageId() {
            return self_manage_id;
        }

        public void setSelfManageId(String self_manage_id) {
            this.self_manage_id = self_manage_id;
        }

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }

        public String getValue2() {
            return value2;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public String getValue3() {
            return value3;
        }

        public void setValue3(String value3) {
            this.value3 = value3;
        }

        public String getValueTime() {
            return value_time;
        }

        public void setValueTime(String value_time) {
            this.value_time = value_time;
        }
    }
}
