/*
 * Question type codes: "1" free, "2" normal image-text, "3" image-text package card.
 */
package com.syrarel.xinzan.common.enums;

public interface QuestionType {
    /**
     * 免费问题
     */
    String FREE = "1";

    /**
     * 图文普通问题
     */
    String NORMAL = "2";

    /**
     * 图文套餐问题
     */
    String PACKAGE_CARD = "3";
}
