/*
 * Turns touch events on a hold-to-talk button into one audio recording at a time. Pressing starts
 * a MediaRecorder writing AAC in MPEG-4 to a new file path. Releasing stops it and passes the path
 * and the rounded length in seconds to the listener. Dragging up past a threshold before
 * releasing, or an ACTION_CANCEL, deletes the file instead. The mRecording flag makes start,
 * finish and cancel act once per recording, and a main-thread Handler ends the recording when the
 * time limit is reached. A listener gets onRecordSuccess or onRecordCancel to close each attempt.
 */
package com.syrarel.xinzan.common.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.syrarel.acommon.kits.DensityKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.PathKit;

import java.io.File;

/**
 * 按住说话的录音控制<br>
 * 设置为录音按钮的OnTouchListener：按下开始录音，松开结束录音并回调录音成功，
 * 手指上滑离开按钮后松开则取消录音。录音达到最长时间时自动结束。
 */
public class ImAudioRecordController implements View.OnTouchListener {

    private static final String TAG = "ImAudioRecordController";

    /** 最长录音时间(秒) */
    private static final int MAX_RECORD_SECONDS = 60;

    /** 手指上滑超过此距离(dp)时松开即取消录音 */
    private static final int CANCEL_DISTANCE_DP = 50;

    /**
     * Used only to convert the cancel distance from dp to pixels.
     */
    private Context mContext;
    private AudioRecordListener mRecordListener;

    /**
     * Non-null only from start() until stopRecorder() or releaseRecorder() sets it back to null.
     */
    private MediaRecorder mRecorder;
    /**
     * Kept after finish() so the success callback can pass it on; a new path replaces it on the
     * next start.
     */
    private String mFilePath;
    /**
     * Set from elapsedRealtime, which is not affected by wall-clock changes, so the duration stays
     * correct if the clock is adjusted.
     */
    private long mStartTime;
    private boolean mRecording = false;
    /**
     * Cleared on every ACTION_DOWN and recomputed on every move, so sliding back down before
     * release clears a pending cancel.
     */
    private boolean mWillCancel = false;

    /**
     * Uses the main looper so the time-limit runnable runs on the same thread as the touch events
     * and never races them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 达到最长录音时间时自动结束录音
     */
    private Runnable mMaxTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // If the user already released, mRecording is false and this call does nothing.
            finish();
        }
    };

    public ImAudioRecordController(Context context) {
        this.mContext = context;
    }

    public void setRecordListener(AudioRecordListener recordListener) {
        this.mRecordListener = recordListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is not masked, so multi-touch pointer actions match no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true consumes the event, so the view never runs its own pressed-state
                // handling; it is set by hand here.
                v.setPressed(true);
                mWillCancel = false;
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                // 上滑到按钮上方一定距离后松开即取消
                mWillCancel = event.getY() < -DensityKit.dip2px(mContext, CANCEL_DISTANCE_DP);
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (mWillCancel) {
                    cancel();
                } else {
                    // After the time limit has fired, mRecording is already false and this does
                    // nothing.
                    finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                cancel();
                break;
            default:
                break;
        }
        // Must return true for every action, or the view stops receiving the later MOVE and UP
        // events of the gesture.
        return true;
    }

    /**
     * 开始录音
     */
    private void start() {
        // A repeated DOWN while recording is ignored, so the running file is kept.
        if (mRecording) {
            return;
        }
        mFilePath = PathKit.makeRandomAudioFilePath();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Setting them in another order throws.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // 麦克风不可用等情况
            Log.e(TAG, "start record failed", e);
            // mRecording stays false, so the matching UP is a no-op, and the listener gets
            // onRecordCancel without an earlier onRecordStart.
            releaseRecorder();
            deleteFile(mFilePath);
            mFilePath = null;
            MessageKit.showToast("录音失败，请检查麦克风权限");
            if (mRecordListener != null) {
                mRecordListener.onRecordCancel();
            }
            return;
        }

        // Set only after start() succeeded, so the time limit and the flag cover a running
        // recorder only.
        mRecording = true;
        mStartTime = SystemClock.elapsedRealtime();
        // The long literal keeps the product in long: 60 * 1000L = 60000 ms.
        mHandler.postDelayed(mMaxTimeRunnable, MAX_RECORD_SECONDS * 1000L);
        if (mRecordListener != null) {
            mRecordListener.onRecordStart();
        }
    }

    /**
     * 结束录音，录音文件有效时回调录音成功
     */
    private void finish() {
        if (!mRecording) {
            return;
        }
        // Cleared before any callback, so a listener that calls cancel() from inside a callback
        // finds nothing to do.
        mRecording = false;
        mHandler.removeCallbacks(mMaxTimeRunnable);

        // Measured before stopping, so time spent inside stop() is not counted.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean stopped = stopRecorder();
        if (!stopped) {
            // 录音时间过短等原因没有生成有效的文件
            deleteFile(mFilePath);
            if (mRecordListener != null) {
                mRecordListener.onRecordCancel();
            }
            return;
        }

        // 四舍五入到秒，最长为MAX_RECORD_SECONDS
        int seconds = (int) ((duration + 500) / 1000);
        if (seconds > MAX_RECORD_SECONDS) {
            seconds = MAX_RECORD_SECONDS;
        }
        if (mRecordListener != null) {
            mRecordListener.onRecordSuccess(mFilePath, seconds);
        }
    }

    /**
     * 取消录音，删除录音文件
     */
    public void cancel() {
        // Public so an owner can abort a recording, for example when its screen goes away; it does
        // nothing when no recording runs.
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mMaxTimeRunnable);
        // The result is ignored because the file is deleted either way.
        stopRecorder();
        deleteFile(mFilePath);
        if (mRecordListener != null) {
            mRecordListener.onRecordCancel();
        }
    }

    /**
     * 停止并释放录音器
     *
     * @return 正常停止时为true
     */
    private boolean stopRecorder() {
        // Counts as a success when there is no recorder to stop.
        boolean result = true;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // 开始后马上停止时MediaRecorder会抛出异常
                Log.w(TAG, "stop record failed", e);
                result = false;
            }
        }
        // Runs even when stop() threw, so the microphone is always handed back.
        releaseRecorder();
        return result;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (Exception e) {
                Log.w(TAG, "release recorder failed", e);
            }
            // Cleared even if release() threw, so the next start creates a new recorder.
            mRecorder = null;
        }
    }

    private void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            // A missing file is not an error; only a file that exists and cannot be deleted is
            // logged.
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "delete file failed: " + path);
            }
        }
    }
}
