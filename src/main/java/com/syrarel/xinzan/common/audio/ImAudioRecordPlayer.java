/*
 * Plays local audio files one at a time through a single reused MediaPlayer and reports progress
 * to a listener. play() stops and resets any current playback, prepares the new file synchronously
 * and starts it. It then reports 0 seconds, and a main-thread runnable reports whole seconds
 * played about once a second. Completion reports onFinishPlay and resets the player for reuse. An
 * error releases the player and reports onErrorPlay. stop() releases the instance, keepStop() only
 * resets it, and every stop or release path removes the pending progress runnable first.
 */
package com.syrarel.xinzan.common.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * 聊天语音消息的播放器<br>
 * 同一时间只播放一个文件，播放状态通过{@link ImAudioPlayStateChangeListener}通知。
 */
public class ImAudioRecordPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "ImAudioRecordPlayer";

    /** 已播放秒数的通知间隔(毫秒) */
    private static final int SECONDS_NOTIFY_INTERVAL = 1000;

    /**
     * Null before the first play and after release(); play() creates it again as needed.
     */
    private MediaPlayer mMediaPlayer;
    private ImAudioPlayStateChangeListener mPlayStateChangeListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 播放中每秒通知一次已播放的秒数
     */
    private Runnable mSecondsRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops on its own once playback ends or the player has been released.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (mPlayStateChangeListener != null) {
                    // Converts milliseconds to whole seconds by truncation, so 2999 ms reports 2.
                    mPlayStateChangeListener.onSecondsChange(mMediaPlayer.getCurrentPosition() / 1000);
                }
                mHandler.postDelayed(this, SECONDS_NOTIFY_INTERVAL);
            }
        }
    };

    public void setOnAudioPlayStateChangeListener(ImAudioPlayStateChangeListener listener) {
        this.mPlayStateChangeListener = listener;
    }

    /**
     * 播放指定的音频文件，正在播放的文件会先停止
     *
     * @param filePath 音频文件的路径
     * @throws IOException 文件不能播放时
     */
    public void play(String filePath) throws IOException {
        // setDataSource needs the player in its Idle state, which reset() gives. If resetting
        // threw, the player was released and is recreated just below.
        stopPlaying();

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        // The listeners are set on every play because the instance may be new.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(filePath);
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            // 播放失败时释放播放器，由调用方处理界面
            Log.e(TAG, "play failed: " + filePath, e);
            // The listener is not told about this failure. RuntimeExceptions are wrapped so
            // callers handle only IOException.
            release();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }

        if (mPlayStateChangeListener != null) {
            mPlayStateChangeListener.onSecondsChange(0);
        }
        // Removing first ensures only one progress loop runs when play() is called again.
        mHandler.removeCallbacks(mSecondsRunnable);
        mHandler.postDelayed(mSecondsRunnable, SECONDS_NOTIFY_INTERVAL);
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        stopPlaying();
        release();
    }

    /**
     * 停止播放，保留播放器以便接着播放下一个文件
     */
    public void keepStop() {
        stopPlaying();
    }

    /**
     * 停止当前的播放并重置播放器（不通知监听器）
     */
    private void stopPlaying() {
        mHandler.removeCallbacks(mSecondsRunnable);
        if (mMediaPlayer != null) {
            try {
                // stop() is only valid while playing; reset() returns the player to Idle in any
                // state it accepts.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                // 状态异常时重新创建播放器
                release();
            }
        }
    }

    private void release() {
        mHandler.removeCallbacks(mSecondsRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // onFinishPlay receives the player before stopPlaying() resets it.
        mHandler.removeCallbacks(mSecondsRunnable);
        if (mPlayStateChangeListener != null) {
            mPlayStateChangeListener.onFinishPlay(mp);
        }
        stopPlaying();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError what = " + what + ", extra = " + extra);
        release();
        if (mPlayStateChangeListener != null) {
            mPlayStateChangeListener.onErrorPlay();
        }
        // 已处理，不再回调onCompletion
        return true;
    }
}
