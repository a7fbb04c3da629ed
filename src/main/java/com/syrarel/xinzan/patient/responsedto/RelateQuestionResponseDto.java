/*
 * Holds the payload of a related-question lookup: a total count and two lists of different element
 * types, OtherIll entries with a symptom id and text, and Ill entries with an id, a result text
 * and a count. Gson fills the nested classes from the element types declared on each List field,
 * which getType keeps by wrapping the class in ResponseDto.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class RelateQuestionResponseDto {

    /**
     * Boxed Integer, null when the key is absent. No check here relates it to either list's size.
     */
    private Integer resemble_ill_total;

    /**
     * The two lists are filled independently, and either may be null or empty whatever the other
     * contains.
     */
    private List<OtherIll> other_ill_list;

    private List<Ill> ill_list;

    public static Type getType() {
        return new TypeToken<ResponseDto<RelateQuestionResponseDto>>() {}.getType();
    }

    public Integer getResembleIllTotal() {
        return resemble_ill_total;
    }

    public void setResembleIllTotal(Integer resemble_ill_total) {
        this.resemble_ill_total = resemble_ill_total;
    }

    public List<OtherIll> getOtherIllList() {
        return other_ill_list;
    }

    public void setOtherIllList(List<OtherIll> other_ill_list) {
        this.other_ill_list = other_ill_list;
    }

    public List<Ill> getIllList() {
        return ill_list;
    }

    public void setIllList(List<Ill> ill_list) {
        this.ill_list = ill_list;
    }

    /**
     * Pairs a symptom_id with its symptom text. Both are Strings and may be null.
     */
    public static class OtherIll {
        private String symptom_id;
        private String symptom;

        public String getSymptomId() {
            return symptom_id;
        }

        public void setSymptomId(String symptom_id) {
            this.symptom_id = symptom_id;
        }

        public String getSymptom() {
            return symptom;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }
    }

    /**
     * Has the same field set as the RqcIll and SearchresultIll classes in this package, but is a
     * distinct type.
     */
    public static class Ill {
        private String symptom_ill_id;
        private String ill_result;
        /**
         * Boxed, so a missing count is null rather than 0.
         */
        private Integer resemble_ill_cnt;

        public String getSymptomIllId() {
            return symptom_ill_id;
        }

        public void setSymptomIllId(String symptom_ill_id) {
            this.symptom_ill_id = symptom_ill_id;
        }

        public String getIllResult() {
            return ill_result;
        }

        public void setIllResult(String ill_result) {
            this.ill_result = ill_result;
        }

        public Integer getResembleIllCnt() {
            return resemble_ill_cnt;
        }

        public void setResembleIllCnt(Integer resemble_ill_cnt) {
            this.resemble_ill_cnt = resemble_ill_cnt;
        }
    }
}
