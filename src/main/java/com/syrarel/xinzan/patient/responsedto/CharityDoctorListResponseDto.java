/*
 * Models a reply that lists doctors, each as a CharityDoctor holding identity, hospital and
 * department, specialty, a remaining count and two prices, all as strings. Gson builds the list
 * through getType() and takes each element's type from the List<CharityDoctor> field declaration.
 * Callers walk the list through getCharityDoctorList().
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class CharityDoctorListResponseDto {
    /**
     * Being static lets Gson create it on its own. It uses the doctor_id, name, head_pic,
     * department_name, doctor_title and hospital_name keys seen in the chat replies, but as a
     * separate type.
     */
    public static class CharityDoctor {
        private String doctor_id;
        private String name;
        private String head_pic;
        private String department_name;
        private String doctor_title;
        private String hospital_name;
        private String specialty;
        /**
         * Kept as text with no conversion here, so a caller that compares it to zero must parse it
         * first.
         */
        private String remainder_count;
        /**
         * Gson matches this exact srvce_price spelling, so renaming the field to any other
         * spelling would stop the key from being read.
         */
        private String srvce_price;
        private String charity_price;
        private String recommend_index;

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

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getRemainderCount() {
            return remainder_count;
        }

        public void setRemainderCount(String remainder_count) {
            this.remainder_count = remainder_count;
        }

        public String getSrvcePrice() {
            return srvce_price;
        }

        public void setSrvcePrice(String srvce_price) {
            this.srvce_price = srvce_price;
        }

        public String getCharityPrice() {
            return charity_price;
        }

        public void setCharityPrice(String charity_price) {
            this.charity_price = charity_price;
        }

        public String getRecommendIndex() {
            return recommend_index;
        }

        public void setRecommendIndex(String recommend_index) {
            this.recommend_index = recommend_index;
        }
    }

    /**
     * Null when the reply lacks charity_doctor_list; an empty JSON array gives an empty list
     * instead.
     */
    private List<CharityDoctor> charity_doctor_list;

    /**
     * Gson's result for this type is the ResponseDto envelope around this class, not this class
     * itself.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<CharityDoctorListResponseDto>>() {
        }.getType();
    }

    public List<CharityDoctor> getCharityDoctorList() {
        return charity_doctor_list;
    }

    public void setCharityDoctorList(List<CharityDoctor> charity_doctor_list) {
        this.charity_doctor_list = charity_doctor_list;
    }
}
