/*
 * Holds the payload listing ScanAttention entries, each pairing a question_id with a doctor's id,
 * name, picture, department, title and hospital, plus have_archive_flag and state_value. getType
 * returns the ResponseDto-wrapped type, so Gson builds each element as a ScanAttention rather than
 * a map.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class ScanAttentionListResponseDto {

    /**
     * Null when the key is missing, and returned by reference from the getter.
     */
    private List<ScanAttention> scan_attention_list;

    public static Type getType() {
        return new TypeToken<ResponseDto<ScanAttentionListResponseDto>>() {}.getType();
    }

    public List<ScanAttention> getScanAttentionList() {
        return scan_attention_list;
    }

    public void setScanAttentionList(List<ScanAttention> scan_attention_list) {
        this.scan_attention_list = scan_attention_list;
    }

    /**
     * Describes one list element. All nine fields are Strings set directly by field name, so any
     * absent key leaves null.
     */
    public static class ScanAttention {
        private String question_id;
        private String doctor_id;
        private String name;
        private String head_pic;
        private String department_name;
        private String doctor_title;
        private String hospital_name;
        /**
         * Both flags stay as the raw Strings received, so comparisons must be on text and must
         * handle null.
         */
        private String have_archive_flag;
        private String state_value;

        public String getQuestionId() {
            return question_id;
        }

        public void setQuestionId(String question_id) {
            this.question_id = question_id;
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

        public String getHeadPic() {
            return head_pic;
        }

        public void setHeadPic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getDepartmentName() {
            return department_name;
        }

        public void setDepartmentName(String department_name) {
            this.department_name = department_name;
        }

        public String getDoctorTitle() {
            return doctor_title;
        }

        public void setDoctorTitle(String doctor_title) {
            this.doctor_title = doctor_title;
        }

        public String getHospitalName() {
            return hospital_name;
        }

        public void setHospitalName(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getHaveArchiveFlag() {
            return have_archive_flag;
        }

        public void setHaveArchiveFlag(String have_archive_flag) {
            this.have_archive_flag = have_archive_flag;
        }

        public String getStateValue() {
            return state_value;
        }

        public void setStateValue(String state_value) {
            this.state_value = state_value;
        }
    }
}
