/*
 * Holds the followed-experts list: one outer object whose only field is a list of nested Doctor
 * beans, each a set of profile strings plus a service code and a recommendation index. Gson fills
 * it from the type given by getType, pairing snake_case fields with JSON keys of the same name,
 * and the camelCase accessors read and replace those values.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * GET:获取"我关注的专家"数据的ResponseDto.
 */
public class DoctorListResponseDto {

    /**
     * Null if the key is missing from the response and empty for an empty JSON array, so callers
     * should test both before showing the list.
     */
    private List<Doctor> doctor_list;  // 医生列表

    /**
     * "医生"的Bean.
     */
    public static class Doctor {

        private String doctor_id;          // 医生id
        private String name;               // 医生姓名
        private String head_pic;           // 头像
        private String department_name;    // 科室名称
        private String doctor_title;       // 职称
        private String hospital_name;      // 医院名称
        private String specialty;          // 专业特长
        /**
         * The service code is a string; compare with "0".equals(getSrvceItem()) so that a null
         * value is simply treated as not matching.
         */
        private String srvce_item;         // 服务项目(0:私人医生 1:自定义服务)
        /**
         * Stored as text in whatever form the server sends, so a numeric display or sort must
         * parse it first.
         */
        private String recommend_index;    // 推荐指数
        
        public String getDoctorId() {
            return this.doctor_id;
        }
        
        public void setDoctorId(String doctorId) {
            this.doctor_id = doctorId;
        }
        
        public String getName() {
            return this.name;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public String getHeadPic() {
            return this.head_pic;
        }
        
        public void setHeadPic(String headPic) {
            this.head_pic = headPic;
        }
        
        public String getDepartmentName() {
            return this.department_name;
        }
        
        public void setDepartmentName(String departmentName) {
            this.department_name = departmentName;
        }
        
        public String getDoctorTitle() {
            return this.doctor_title;
        }
        
        public void setDoctorTitle(String doctorTitle) {
            this.doctor_title = doctorTitle;
        }
        
        public String getHospitalName() {
            return this.hospital_name;
        }
        
        public void setHospitalName(String hospitalName) {
            this.hospital_name = hospitalName;
        }
        
        public String getSpecialty() {
            return this.specialty;
        }
        
        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }
        
        public String getSrvceItem() {
            return this.srvce_item;
        }
        
        public void setSrvceItem(String srvceItem) {
            this.srvce_item = srvceItem;
        }
        
        public String getRecommendIndex() {
            return this.recommend_index;
        }
        
        public void setRecommendIndex(String recommendIndex) {
            this.recommend_index = recommendIndex;
        }
        
    }

    /**
     * 获取类型.
     * @return 医生list的Type
     */
    public static Type getType() {
        // The anonymous subclass records the full generic type, letting Gson turn each list
        // element into a Doctor instead of a map.
        return new TypeToken<ResponseDto<DoctorListResponseDto>>(){}.getType();
    }
    
    public List<Doctor> getDoctorList() {
        return this.doctor_list;
    }
    
    public void setDoctorList(List<Doctor> doctorList) {
        this.doctor_list = doctorList;
    }
    
}
