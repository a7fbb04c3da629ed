/*
 * Accept status codes for a question: "1" unaccepted, "2" accepted.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionAcceptStatus {
    /**
     * 未接单
     */
    String UNACCEPTED = "1";

    /**
     * 已接单
     */
    String ACCEPTED = "2";
}
