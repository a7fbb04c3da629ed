/*
 * Wish status codes: "1" sent, "2" not sent.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionWishStatus {
    /**
     * 已送出
     */
    String SENT = "1";

    /**
     * 未送出
     */
    String UNSENT = "2";
}
