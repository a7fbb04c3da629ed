/*
 * Holds the payload of a related-question confirmation: a total count plus a list of RqcIll
 * entries, each with an id, a result text and its own count. Gson fills both levels from their
 * snake_case keys through the type that getType returns.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class RelateQuestionConfirmResponseDto {

    /**
     * A boxed Integer, so an absent key leaves null rather than 0, and unboxing it without a null
     * check throws. Nothing here ties this value to the size of rqc_ill_list.
     */
    private Integer resemble_ill_total;

    private List<RqcIll> rqc_ill_list;

    public static Type getType() {
        return new TypeToken<ResponseDto<RelateQuestionConfirmResponseDto>>() {}.getType();
    }

    public Integer getResembleIllTotal() {
        return resemble_ill_total;
    }

    public void setResembleIllTotal(Integer resemble_ill_total) {
        this.resemble_ill_total = resemble_ill_total;
    }

    public List<RqcIll> getRqcIllList() {
        return rqc_ill_list;
    }

    public void setRqcIllList(List<RqcIll> rqc_ill_list) {
        this.rqc_ill_list = rqc_ill_list;
    }

    /**
     * Has the same three fields as RelateQuestionResponseDto.Ill and
     * SearchResultFlagResponseDto.SearchresultIll, but is a separate type, so values cannot be
     * passed between them without copying.
     */
    public static class RqcIll {
        private String symptom_ill_id;
        private String ill_result;
        /**
         * Boxed like the outer total, so it is null when the key is missing.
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
