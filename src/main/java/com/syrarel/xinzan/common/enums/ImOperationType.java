/*
 * Whether an IM operation is a send or a receive.
 */
package com.syrarel.xinzan.common.enums;

public enum ImOperationType {
    /**
     * 发送
     */
    SEND,
    
    /**
     * 接收
     */
    RECEIVE;
}
