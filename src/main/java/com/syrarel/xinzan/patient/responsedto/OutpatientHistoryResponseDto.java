/*
 * Carries the outpatient booking history reply as a list of Outpatient entries. Each entry has a
 * booking id, doctor id and name, department, booking time, place and a state value. Gson builds
 * the list from the JSON using the generic type from getType, with the field names as keys. All
 * values remain strings, and the class adds no ordering, filtering or state mapping.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 门诊预约历史
 */
public class OutpatientHistoryResponseDto {

    /**
     * 预约列表
     */
    private List<Outpatient> outpatient_list;

    /**
     * Static nested, so Gson can create each list entry on its own.
     */
    public static class Outpatient {

        /**
         * 预约ID
         */
        private String buy_id;

        /**
         * 医生ID
         */
        private String doctor_id;

        /**
         * 医生姓名
         */
        private String name;

        /**
         * 科室名
         */
        private String department_name;

        /**
         * 预约时间
         */
        private String order_date;

        /**
         * 门诊地点
         */
        private String order_address;

        /**
         * 预约状态值
         */
        private String state_value;

        public String getBuyId() {
            return buy_id;
        }

        public void setBuyId(String buy_id) {
            this.buy_id = buy_id;
        }

        public String getDoctorId() {
            return doctor_id;
        }

        public void setDoctorId(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDepartmentName() {
            return department_name;
        }

        public void setDepartmentName(String department_name) {
            this.department_name = department_name;
        }

        /**
         * The booking time as sent, not parsed into a date type.
         */
        public String getOrderDate() {
            return order_date;
        }

        public void setOrderDate(String order_date) {
            this.order_date = order_date;
        }

        public String getOrderAddress() {
            return order_address;
        }

        public void setOrderAddress(String order_address) {
            this.order_address = order_address;
        }

        /**
         * A raw state code string, not translated into a name here.
         */
        public String getStateValue() {
            return state_value;
        }

        public void setStateValue(String state_value) {
            this.state_value = state_value;
        }
    }

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // The anonymous subclass captures the full generic type so list elements become Outpatient
        // objects.
        Type type = new TypeToken<ResponseDto<OutpatientHistoryResponseDto>>() {
        }.getType();

        return type;
    }

    /**
     * Returns the stored list as is; it is null if the key was absent.
     */
    public List<Outpatient> getOutpatientList() {
        return outpatient_list;
    }

    public void setOutpatientList(List<Outpatient> outpatient_list) {
        this.outpatient_list = outpatient_list;
    }
}
