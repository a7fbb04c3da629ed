/*
 * Holds the payload of a private doctor history response as a plain Gson bean whose only content
 * is a list of PrivateDoctor entries. getType returns the full
 * ResponseDto<PrivateDoctorHistoryResponseDto> type, so one Gson call parses the envelope, this
 * object and every list element. Under Gson's default field naming, each snake_case field name is
 * the JSON key that fills it.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class PrivateDoctorHistoryResponseDto {

    /**
     * Null when the key is absent from the JSON. The getter returns this same list rather than a
     * copy, so changes made through it alter this object.
     */
    private List<PrivateDoctor> private_doctor_list;

    /**
     * The empty anonymous subclass keeps the generic argument at runtime. Passing a plain Class
     * instead would lose it, and Gson would build the payload as a map rather than as this class.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<PrivateDoctorHistoryResponseDto>>() {}.getType();
    }

    public List<PrivateDoctor> getPrivateDoctorList() {
        return private_doctor_list;
    }

    public void setPrivateDoctorList(List<PrivateDoctor> private_doctor_list) {
        this.private_doctor_list = private_doctor_list;
    }

    /**
     * Describes one list element. All eight fields are Strings that Gson sets directly by field
     * name, so any key missing from the JSON leaves its field null.
     */
    public static class PrivateDoctor {
        private String buy_id;
        private String doctor_id;
        private String name;
        private String head_pic;
        private String department_name;
        private String doctor_title;
        private String hospital_name;
        /**
         * Kept as text, so a caller that needs a number must parse it and handle null or
         * non-numeric values itself.
         */
        private String remainder_day;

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

        public String getRemainderDay() {
            return remainder_day;
        }

        public void setRemainderDay(String remainder_day) {
            this.remainder_day = remainder_day;
        }
    }
}
