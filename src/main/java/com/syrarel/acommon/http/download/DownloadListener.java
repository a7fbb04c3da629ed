package com.syrarel.acommon.http.download;

import android.view.View;

/**
 * 下载监听器<br>
 * 所有方法都在主线程中被调用。view为调用{@link Downloader#addDownload}时传入的View，可以为null。
 */
public interface DownloadListener {

    /**
     * 下载开始
     */
    void onStarted(String uri, View view);

    /**
     * 下载进度。Called whenever the percentage changes; total is -1 when the server sends no
     * length.
     *
     * @param current 已下载的字节数
     * @param total   总字节数
     */
    default void onProgressUpdate(String uri, View view, long current, long total) {
    }

    /**
     * 下载完成
     *
     * @param localFilePath 保存的文件路径
     */
    void onComplete(String uri, String localFilePath, View view);

    /**
     * 下载失败
     */
    void onFailed(String uri, FailReason failReason, View view);

    /**
     * 下载被取消
     */
    void onCancelled(String uri, View view);
}
