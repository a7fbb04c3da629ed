/*
 * Carries a doctor's introduction as parsed by Gson: plain profile strings, a list of shared
 * DoctorLabel objects and a list of nested Infonews entries holding only an id and a title.
 * getType supplies the full ResponseDto generic type, so both lists are built as typed beans.
 * Snake_case fields must match the JSON keys under Gson's default naming, while the camelCase
 * accessors are what the rest of the code calls.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.DoctorLabel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 医生详细介绍的ResponseDto.
 */
public class DoctorDetailInfoResponseDto {

    private String doctor_id;         // 医生id
    private String name;              // 医生姓名
    private String head_pic;          // 头像
    private String department_name;   // 科室名称
    private String doctor_title;      // 职称
    private String hospital_name;     // 医院名称
    private String specialty;         // 专业特长
    private String edu_setting;       // 教学任职
    private String academic_assignment; // 学术任职
    /**
     * Label items use the shared DoctorLabel type, so a change to that class changes how this list
     * is read.
     */
    private List<DoctorLabel> label_list;
    /**
     * Either list may be null when the response omits it; the setters store the given list
     * reference as is.
     */
    private List<Infonews> infonews_list;  //信息新闻列表

    /**
     * 信息新闻的Bean.
     */
    public static class Infonews {
        /**
         * Only the id and title are mapped; Gson skips any other keys in a news entry during
         * parsing.
         */
        private String infonews_id;
        private String infonews_title;
        
        public String getInfonewsId() {
            return this.infonews_id;
        }

        public void setInfonewsId(String infonewsId) {
            this.infonews_id = infonewsId;
        }

        public String getInfonewsTitle() {
            return this.infonews_title;
        }

        public void setInfonewsTitle(String infonewsTitle) {
            this.infonews_title = infonewsTitle;
        }
        
    }

    /**
     * 获取类型.
     * @return 类型
     */
    public static Type getType() {
        // Without this token Gson would see only the erased ResponseDto and fill the payload with
        // maps instead of this class and its Infonews entries.
        return new TypeToken<ResponseDto<DoctorDetailInfoResponseDto>>(){}.getType();
    }
    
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

    public String getEduSetting() {
        return this.edu_setting;
    }

    public void setEduSetting(String eduSetting) {
        this.edu_setting = eduSetting;
    }

    public String getAcademicAssignment() {
        return this.academic_assignment;
    }

    public void setAcademicAssignment(String academicAssignment) {
        this.academic_assignment = academicAssignment;
    }

    public List<DoctorLabel> getLabelList() {
        return this.label_list;
    }

    public void setLabelList(List<DoctorLabel> labelList) {
        this.label_list = labelList;
    }
    
    public List<Infonews> getInfonewsList() {
        return this.infonews_list;
    }
    
    /**
     * Replaces the list reference wholesale; it neither copies the list nor merges it with one
     * already stored.
     */
    public void setInfonewsList(List<Infonews> infonews) {
        this.infonews_list = infonews;
    }
}
