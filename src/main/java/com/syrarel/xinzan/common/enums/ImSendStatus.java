/*
 * Send progress states: file upload in progress or failed, then message sending, succeeded or
 * failed.
 */
package com.syrarel.xinzan.common.enums;

public enum ImSendStatus {
    /**
     * 上传文件中
     */
    UPLOADING_FILE,

    /**
     * 上传文件失败
     */
    UPLOADED_FAILURE,

    /**
     * 发送消息中
     */
    SENDING_MESSAGE,

    /**
     * 发送消息成功
     */
    SENDED_SUCCESS,

    /**
     * 发送消息失败
     */
    SENDED_FAILURE;

}
