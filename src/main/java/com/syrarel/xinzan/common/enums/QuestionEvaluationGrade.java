/*
 * Evaluation grade codes, from "1" very satisfied through "3" unsatisfied.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionEvaluationGrade {
    /**
     * 非常满意
     */
    String VERY_SATISFIED = "1";

    /**
     * 满意
     */
    String SATISFIED = "2";

    /**
     * 不满意
     */
    String UNSATISFIED = "3";
}
