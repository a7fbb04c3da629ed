package com.syrarel.xinzan.common.audio;

/**
 * 上麦下麦的状态
 */
public interface AudioRecordStateListener {

    /**
     * 开始录音
     */
    void onRecordStart();

    /**
     * 开始录音前的准备，包括初始化麦克风
     **/
    void onRecordStarting();

    /**
     * 结束录音
     */
    void onRecordFinish(String obj);

    /**
     * 录音错误
     */
    void onRecordError();

    /**
     * 取消录音
     */
    void onRecordCancel();

    /**
     * 录音时间过短
     */
    void onRecordTooShort();

    /**
     * 更新音量
     */
    void onRecordVolumeChange(int currentVolume);

    /**
     * 更新录音时间
     */
    void onRecordTimeChange(int second);
}
