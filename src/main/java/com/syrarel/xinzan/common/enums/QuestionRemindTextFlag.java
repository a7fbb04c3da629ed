/*
 * Whether to show the remind text: "1" show, "2" hide.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionRemindTextFlag {
    /**
     * 显示
     */
    String SHOW = "1";

    /**
     * 不显示
     */
    String NOT_SHOW = "2";
}
