/*
 * Callbacks for a recording's start, its success with a string and seconds, and cancellation.
 */
package com.syrarel.xinzan.common.audio;

/**
 * 进入录音状态的回调接口
 */
public interface AudioRecordListener {

    void onRecordStart();

    /**
     * 录音成功回调
     */
    void onRecordSuccess(String obj, int second);

    /**
     * 取消录音回调
     */
    void onRecordCancel();
}
