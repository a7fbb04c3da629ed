package com.syrarel.xinzan.common.audio;

import android.media.MediaPlayer;

/**
 * 用于控制播放按钮中显示的已播放秒数
 **/
public interface ImAudioPlayStateChangeListener {

    /**
     * 已播放的秒数
     **/
    void onSecondsChange(int second);

    /**
     * 出现问题无法正常播放
     */
    void onErrorPlay();

    /**
     * 音频文件播放完毕
     **/
    void onFinishPlay(MediaPlayer mp);
}
