/*
 * Plays local audio through one shared static MediaPlayer, fetches audio files to local storage,
 * and reads audio durations. playRecordFile works as a toggle: calling it again with the path now
 * playing stops that track, while a new path replaces the current player. cur_filePath,
 * mediaPlayer and isPlaying are the shared state, and stop() and the completion and error
 * listeners reset it. Downloads report back by posting a Message to the caller's Handler with what
 * set to DOWNLOAD_SUCCESS or DOWNLOAD_FAILURE; on success the local path is stored under the
 * "path" key.
 */
package com.syrarel.acommon.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrarel.acommon.cache.FileCacheManager;
import com.syrarel.acommon.cache.FileListener;
import com.syrarel.acommon.listener.MediaPlayerListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 声音处理工具
 * 
 */
public class SoundUtils {
    public final static String TAG = "SoundUtils";

    /**
     * These are the Message.what values that DownloadFromUrl and playChatAudio post to the
     * caller's Handler.
     */
    public final static int DOWNLOAD_SUCCESS = 0;
    public final static int DOWNLOAD_FAILURE = -1;

    /** 当前正在播放声音的文件路径 */
    private static String cur_filePath = "";

    /** 当前声音播放句柄 */
    private static MediaPlayer mediaPlayer;

    /** 表示当前声音是否处于播放状态 */
    private static boolean isPlaying = false;

    /**
     * 播放录音文件
     * 
     * @param filePath
     *            录音文件路径
     * @param mediaPlayerListener
     *            回调句柄
     */
    public static void playRecordFile(String filePath,
            final MediaPlayerListener mediaPlayerListener) {
        // A matching path means the playing file is being toggled off. The listener gets a
        // completion callback with the current player, and then the player is released and the
        // path cleared.
        if (cur_filePath.equals(filePath)) { // 当前正在播放同一音频
            if (mediaPlayerListener != null) {
                mediaPlayerListener.processCompletion(mediaPlayer);
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            cur_filePath = "";
        } else { // 其他情况下
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // The old player is released first so only one plays at a time. The new player's
            // listeners reset the shared state when playback ends or fails.
            initMediaPlay(mediaPlayerListener);

            // prepare() is synchronous, so this blocks until the source is ready. An IOException
            // from setDataSource or prepare is only logged, and cur_filePath and isPlaying keep
            // their earlier values.
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlaying = true;
                cur_filePath = filePath;
            } catch (IOException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * 初始化声音播放句柄
     */
    private static void initMediaPlay(final MediaPlayerListener mediaPlayerListener) {
        // Each listener runs the caller's callback inside try/catch, so a throwing callback cannot
        // skip the finally block that releases the player and clears the path and the playing
        // flag.
        mediaPlayer = new MediaPlayer();
        // 播放完成监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    if (mediaPlayerListener != null) {
                        mediaPlayerListener.processCompletion(mp);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "处理媒体播放完成时发生异常。", e);
                } finally {
                    mp.release();
                    cur_filePath = "";
                    isPlaying = false;
                }
            }
        });

        // 播放错误监听器
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    if (mediaPlayerListener != null) {
                        mediaPlayerListener.processError(mp, what, extra);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "处理媒体播放错误时发生异常。", e);
                } finally {
                    mp.release();
                    cur_filePath = "";
                    isPlaying = false;
                }

                return false;
            }
        });
    }

    /**
     * 停止播放
     */
    public static void stop() {
        // This leaves the same idle state the listeners leave, so the next playRecordFile call
        // starts the given file rather than toggling it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        cur_filePath = "";
        isPlaying = false;
    }

    /**
     * 根据给定的url下载文件
     * 
     * @param DownloadUrl
     *            声音文件下载地址
     * @param fileName
     *            文件名称
     * @param handler
     *            面板消息处理
     */
    public static void DownloadFromUrl(String DownloadUrl, String fileName,
            Handler handler) {
        try {
            File root = Environment.getExternalStorageDirectory();

            // Files are kept in an xmls folder on external storage. An existing non-empty file
            // with the same name is reused without any network access.
            File dir = new File(root.getAbsolutePath() + "/xmls");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            if (!file.exists() || file.length() == 0) {
                URL url = new URL(DownloadUrl);

                long startTime = System.currentTimeMillis();

                Log.d("DownloadManager", "download begining");
                Log.d("DownloadManager", "download url:" + url);
                Log.d("DownloadManager", "downloaded file name:" + fileName);

                /* Open a connection to that URL. */
                URLConnection ucon = url.openConnection();

                /*
                 * Define InputStreams to read from the URLConnection.
                 */
                InputStream is = ucon.getInputStream();
                try {
                    BufferedInputStream bis = new BufferedInputStream(is);

                    /*
                     * Read bytes to the Buffer until there is nothing more to read.
                     */
                    ByteArrayBuffer baf = new ByteArrayBuffer(5000);
                    // The whole response is read byte by byte into a growable in-memory buffer
                    // with initial capacity 5000. It is written to the file only after the stream
                    // is fully read.
                    int current = 0;
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }

                    /* Write the bytes read to the file. */
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(baf.toByteArray());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }

                Log.d("DownloadManager", "download ready in"
                        + ((System.currentTimeMillis() - startTime) / 1000)
                        + " sec");
            }

            // Success is reported both for a new download and for a cached file, with the local
            // path under the "path" key.
            Message msg = new Message();
            Bundle bundle = new Bundle();

            msg.what = DOWNLOAD_SUCCESS;
            msg.setData(bundle);

            bundle.putString("path", file.getAbsolutePath());
            handler.sendMessage(msg);
        } catch (IOException e) {
            Log.d("DownloadManager", "Error: " + e);
            Message msg = new Message();

            msg.what = DOWNLOAD_FAILURE;

            handler.sendMessage(msg);
        }

    }

    /**
     * 通过文件缓存获取聊天音频，并将本地文件路径发送给handler
     */
    public static void playChatAudio(String fileUrl, final Handler handler) {
        // The lookup is left to FileCacheManager; this method only turns its callbacks into the
        // same Handler messages that DownloadFromUrl sends.
        FileCacheManager.getInstance().getFile(fileUrl, new FileListener() {

            @Override
            public void onSuccess(File file) {
                Message msg = new Message();
                Bundle bundle = new Bundle();

                msg.what = DOWNLOAD_SUCCESS;
                msg.setData(bundle);

                bundle.putString("path", file.getAbsolutePath());
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Log.d("SoundUtils", "读取失败", e);
                Message msg = new Message();
                msg.what = DOWNLOAD_FAILURE;
                handler.sendMessage(msg);
            }

        });

    }

    /**
     * 获取音频时长(毫秒)
     * @param audioPath 音频本地数据
     * @return 音频时长
     */
    public static long getDuration(Context context, String audioPath) {
    	// Returns 0 when MediaPlayer.create yields null or anything throws. The temporary player
    	// is released as soon as its duration has been read.
    	int time = 0;
        try {
        	MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(audioPath)));
        	if(mediaPlayer != null) {
        		time = mediaPlayer.getDuration();
        		mediaPlayer.release();
        	}
        }
        catch (Exception e) {
        }
		return time;
	}

    /**
     * 获取时长（”）
     */
	public static String getDurationText(Context context, String audioPath) {
		// The "--" placeholder is returned when the file cannot be opened, because a null player
		// or any other exception falls into the empty catch.
		String text = "--";
        try {
        	MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(audioPath)));
            int time = mediaPlayer.getDuration();
            mediaPlayer.release();
            text = SoundUtils.formatDuration(time);
        }
        catch (Exception e) {
        }
		return text;
	}
	
	/**
	 * Splits milliseconds into whole minutes and seconds and drops the remainder. For 75500 this
	 * gives minute 1 and second 15, so the text is "1′15". Under a minute only the seconds appear,
	 * so 9000 gives "9".
	 */
	private static String formatDuration(int duration){
		int minute = duration / (60*1000);
		int second = (duration - minute*60*1000) / 1000;
		StringBuffer sb = new StringBuffer();
		if(minute != 0){
			sb.append(minute+"\u2032");
		}
		sb.append(second);
		return sb.toString();
	}
}
