/*
 * Holds the payload of a report list: name, sex, age and shared_doc describing the subject of the
 * list, followed by a list of Report entries, each with an id, an outline, insert_dt, manage_flg
 * and a doctor's name and id. Every scalar is a String filled by Gson from its snake_case key, and
 * getType supplies the ResponseDto-wrapped type that lets Gson build the nested Report objects.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class ReportListResponseDto {

    private String name;
    private String sex;
    /**
     * age is a String, so a JSON number or string both end up as text here. Any numeric comparison
     * needs parsing and a null check.
     */
    private String age;
    private String shared_doc;

    /**
     * Null when the key is absent. The getter returns the stored instance, not a copy.
     */
    private List<Report> report_list;


    public static Type getType() {
        return new TypeToken<ResponseDto<ReportListResponseDto>>() {}.getType();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSharedDoc() {
        return shared_doc;
    }

    public void setSharedDoc(String shared_doc) {
        this.shared_doc = shared_doc;
    }

    public List<Report> getReportList() {
        return report_list;
    }

    public void setReportList(List<Report> report_list) {
        this.report_list = report_list;
    }

    /**
     * Describes one report entry. All six fields are Strings, and a missing key leaves its field
     * null.
     */
    public static class Report {
        private String report_id;
        private String condition_outline;
        /**
         * Stored as raw text, with no date parsing here, so sorting by this field compares strings
         * rather than times.
         */
        private String insert_dt;
        /**
         * Kept as the received String. Nothing here limits it to particular values.
         */
        private String manage_flg;
        private String doctor_name;
        private String doctor_id;

        public String getReportId() {
            return report_id;
        }

        public void setReportId(String report_id) {
            this.report_id = report_id;
        }

        public String getConditionOutline() {
            return condition_outline;
        }

        public void setConditionOutline(String condition_outline) {
            this.condition_outline = condition_outline;
        }

        public String getInsertDt() {
            return insert_dt;
        }

        public void setInsertDt(String insert_dt) {
            this.insert_dt = insert_dt;
        }

        public String getManageFlg() {
            return manage_flg;
        }

        public void setManageFlg(String manage_flg) {
            this.manage_flg = manage_flg;
        }

        public String getDoctorName() {
            return doctor_name;
        }

        public void setDoctorName(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public String getDoctorId() {
            return doctor_id;
        }

        public void setDoctorId(String doctor_id) {
            this.doctor_id = doctor_id;
        }
    }
}
