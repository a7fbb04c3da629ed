/*
 * Holds the payload of a search result: search_kbn, a single symptom_ill_id, ill_result and
 * summarize, a total count, and a list of SearchresultIll entries. Gson fills all of it by field
 * name through the ResponseDto-wrapped type from getType. Which fields are present in a given
 * response is not checked here, so any of them may be null.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class SearchResultFlagResponseDto {

    private String search_kbn;
    private String symptom_ill_id;
    private String ill_result;
    private String summarize;
    /**
     * Boxed Integer, null when the key is absent. Unbox it only after a null check.
     */
    private Integer resemble_ill_total;
    /**
     * Null rather than empty when the key is missing. The getter returns this same list.
     */
    private List<SearchresultIll> searchresult_ill_list;


    public static Type getType() {
        return new TypeToken<ResponseDto<SearchResultFlagResponseDto>>() {}.getType();
    }

    public String getSearchKbn() {
        return search_kbn;
    }

    public void setSearchKbn(String search_kbn) {
        this.search_kbn = search_kbn;
    }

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

    public String getSummarize() {
        return summarize;
    }

    public void setSummarize(String summarize) {
        this.summarize = summarize;
    }

    public Integer getResembleIllTotal() {
        return resemble_ill_total;
    }

    public void setResembleIllTotal(Integer resemble_ill_total) {
        this.resemble_ill_total = resemble_ill_total;
    }

    public List<SearchresultIll> getSearchresultIllList() {
        return searchresult_ill_list;
    }

    public void setSearchresultIllList(List<SearchresultIll> searchresult_ill_list) {
        this.searchresult_ill_list = searchresult_ill_list;
    }

    /**
     * Implements Serializable, unlike the outer class, so single elements can be passed through
     * Java serialization on their own. Its String and Integer fields are themselves serializable.
     */
    public static class SearchresultIll implements Serializable {
        private String symptom_ill_id;
        private String ill_result;
        /**
         * Boxed, so a missing count stays null.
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
