/*
 * Report status codes: "1" reported, "2" not reported.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionReportStatus {
    /**
     * 已举报
     */
    String REPORTED = "1";

    /**
     * 未举报
     */
    String NOT_REPORTED = "2";
}
