/*
 * Carries the offline visit history reply as one list of OfflineOutpatient records. Each record
 * holds the visit id, the doctor and department for both the visit and the registration, the
 * place, the date, a state value and a price. Gson fills the list from the JSON using the type
 * from getType, matching keys to the snake_case fields. Every value, the date and price included,
 * stays a string, so formatting and arithmetic are left to callers.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 线下门诊历史
 */
public class OfflineOutpatientHistoryResponseDto {

    /**
     * 线下门诊列表
     */
    private List<OfflineOutpatient> offline_outpatient_list;

    /**
     * Static nested, so Gson can instantiate it for each list element without an outer object.
     */
    public static class OfflineOutpatient {

        /**
         * 线下就诊ID
         */
        private String treatment_id;

        /**
         * 就诊医生姓名
         */
        private String doctor_name;

        /**
         * 挂号医生姓名
         */
        private String see_docid_name;

        /**
         * 就诊的科室
         */
        private String department_name;

        /**
         * 挂号的科室
         */
        private String see_department_name;

        /**
         * 就诊地点
         */
        private String order_address;

        /**
         * 就诊日期
         */
        private String order_date;

        /**
         * 就诊的状态值
         */
        private String state_value;

        /**
         * 就诊价格
         */
        private String price;

        public String getTreatmentId() {
            return treatment_id;
        }

        public void setTreatmentId(String treatment_id) {
            this.treatment_id = treatment_id;
        }

        public String getDoctorName() {
            return doctor_name;
        }

        public void setDoctorName(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        /**
         * Pairs with getDoctorName: that one is the doctor seen at the visit, this one the doctor
         * the registration was made with, and the two are kept separately.
         */
        public String getSeeDocidName() {
            return see_docid_name;
        }

        public void setSeeDocidName(String see_docid_name) {
            this.see_docid_name = see_docid_name;
        }

        public String getDepartmentName() {
            return department_name;
        }

        public void setDepartmentName(String department_name) {
            this.department_name = department_name;
        }

        public String getSeeDepartmentName() {
            return see_department_name;
        }

        public void setSeeDepartmentName(String see_department_name) {
            this.see_department_name = see_department_name;
        }

        public String getOrderAddress() {
            return order_address;
        }

        public void setOrderAddress(String order_address) {
            this.order_address = order_address;
        }

        public String getOrderDate() {
            return order_date;
        }

        public void setOrderDate(String order_date) {
            this.order_date = order_date;
        }

        /**
         * A raw state code string; this class maps it to no names.
         */
        public String getStateValue() {
            return state_value;
        }

        public void setStateValue(String state_value) {
            this.state_value = state_value;
        }

        /**
         * The price as sent, not parsed; null when the key is absent.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // The anonymous subclass keeps the generic argument so list elements become
        // OfflineOutpatient objects rather than maps.
        Type type = new TypeToken<ResponseDto<OfflineOutpatientHistoryResponseDto>>() {
        }.getType();

        return type;
    }

    /**
     * Returns the stored list without copying.
     */
    public List<OfflineOutpatient> getOfflineOutpatientList() {
        return offline_outpatient_list;
    }

    public void setOfflineOutpatientList(List<OfflineOutpatient> offline_outpatient_list) {
        this.offline_outpatient_list = offline_outpatient_list;
    }
}
