/*
 * Holds one symptom or disease search result as plain mutable fields. A sender fills them through
 * the setters and the receiving page reads them through the getters; nothing is checked or
 * defaulted, so every field stays null until set. The list uses the search response's nested
 * SearchresultIll type, so result entries pass through without conversion.
 */
package com.syrarel.xinzan.patient.dto;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.patient.responsedto.SearchResultFlagResponseDto;

import java.util.List;

/**
 * <p>关于：症状疾病搜索结果Dto</p>
 * Carries a search result to the disease result page (321) or the similar problem page (311).
 */
public class SearchResultFlagParameterDto extends ParameterDto {

    /**
     * 患病结果（相似问题时为搜索文字）
     */
    private String illResult;

    /**
     * 概述
     */
    private String summarize;

    /**
     * 症状疾病ID
     */
    private String symptomIllId;

    /**
     * 相似疾病总数
     */
    private Integer resembleIllTotal;

    /**
     * 相似疾病列表
     */
    private List<SearchResultFlagResponseDto.SearchresultIll> searchresultIllList;

    public String getIllResult() {
        return illResult;
    }

    public void setIllResult(String illResult) {
        this.illResult = illResult;
    }

    public String getSummarize() {
        return summarize;
    }

    public void setSummarize(String summarize) {
        this.summarize = summarize;
    }

    public String getSymptomIllId() {
        return symptomIllId;
    }

    public void setSymptomIllId(String symptomIllId) {
        this.symptomIllId = symptomIllId;
    }

    /**
     * Returns the boxed Integer, so an unset total comes back as null, and unboxing it into an int
     * throws NullPointerException.
     */
    public Integer getResembleIllTotal() {
        return resembleIllTotal;
    }

    public void setResembleIllTotal(Integer resembleIllTotal) {
        this.resembleIllTotal = resembleIllTotal;
    }

    public List<SearchResultFlagResponseDto.SearchresultIll> getSearchresultIllList() {
        return searchresultIllList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through the getter.
     */
    public void setSearchresultIllList(List<SearchResultFlagResponseDto.SearchresultIll> searchresultIllList) {
        this.searchresultIllList = searchresultIllList;
    }
}
