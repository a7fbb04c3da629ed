/*
 * Question close status codes: "1" in progress, "2" closed.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionCloseStatus {
    /**
     * 进行中
     */
    String OPENING = "1";

    /**
     * 已关闭
     */
    String CLOSED = "2";
}
