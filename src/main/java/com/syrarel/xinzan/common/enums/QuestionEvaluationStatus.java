/*
 * Evaluation status codes: "1" evaluated, "2" not yet evaluated.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionEvaluationStatus {
    /**
     * 已评价
     */
    String EVALUATED = "1";

    /**
     * 未评价
     */
    String UNEVALUATED = "2";
}
