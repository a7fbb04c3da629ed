/*
 * Read status as ints, 0 unread and 1 read, unlike the string codes in the sibling interfaces.
 */
package com.syrarel.xinzan.common.enums;

public interface ReadStatus {
    /**
     * 未读
     */
    int UNREAD = 0;

    /**
     * 已读
     */
    int READ = 1;
}
