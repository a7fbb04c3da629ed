/*
 * Reply status codes: "1" replied, "2" not replied.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionReplyStatus {
    /**
     * 已回复
     */
    String REPLIED = "1";

    /**
     * 未回复
     */
    String UNREPLIED = "2";
}
