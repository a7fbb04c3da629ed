/*
 * Models a list of doctors returned inside ResponseDto. Gson builds the outer object from
 * getType's token, then fills doctor_list with Doctor instances whose seven string fields match
 * JSON keys by name. Every value, including the purchase flag, arrives as text and is handed back
 * unchanged.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的医生列表.
 * 
 */
public class MyDoctorListResponseDto {

    /**
     * 医生列表.
     */
    private List<Doctor> doctor_list;

    /**
     * Type token for the whole envelope. Gson needs this Type rather than
     * MyDoctorListResponseDto.class to know the wrapper's type argument.
     */
    public static Type getType() {

        return new TypeToken<ResponseDto<MyDoctorListResponseDto>>() {
        }.getType();
    }

    public List<Doctor> getDoctorList() {
        return doctor_list;
    }

    public void setDoctorList(List<Doctor> doctorList) {
        this.doctor_list = doctorList;
    }

    /**
     * Static, so it holds no hidden reference to an outer instance and Gson can create one per
     * list element on its own.
     */
    public static class Doctor {

        /**
         * 医生id.
         */
        private String doctor_id;
        /**
         * 医生姓名.
         */
        private String name;
        /**
         * 医生头像.
         */
        private String head_pic;
        /**
         * 科室名称.
         */
        private String department_name;
        /**
         * 医生职称.
         */
        private String doctor_title;
        /**
         * 医院名称.
         */
        private String hospital_name;
        /**
         * 购买标志.
         */
        private String buy_flag;

        public String getDoctorId() {
            return doctor_id;
        }

        public void setDoctorId(String doctorId) {
            this.doctor_id = doctorId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPic() {
            return head_pic;
        }

        public void setHeadPic(String headPic) {
            this.head_pic = headPic;
        }

        public String getDepartmentName() {
            return department_name;
        }

        public void setDepartmentName(String departmentName) {
            this.department_name = departmentName;
        }

        public String getDoctorTitle() {
            return doctor_title;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctor_title = doctorTitle;
        }

        public String getHospitalName() {
            return hospital_name;
        }

        public void setHospitalName(String hospitalName) {
            this.hospital_name = hospitalName;
        }

        /**
         * The flag is the raw string from the JSON, so any comparison must be made against text.
         * Gson's string adapter stores a JSON number or boolean here in its text form.
         */
        public String getBuyFlag() {
            return buy_flag;
        }

        public void setBuyFlag(String buyFlag) {
            this.buy_flag = buyFlag;
        }

    }

}
