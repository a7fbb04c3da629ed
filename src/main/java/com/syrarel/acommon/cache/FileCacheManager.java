/*
 * Turns a remote address into a local File by handing it to the shared Downloader and translating
 * the download callbacks into a FileListener result. A single instance is created lazily under a
 * class lock. getFile converts each completion, failure or cancellation of the download into
 * onSuccess or onError, and ignores the start callback.
 */
package com.syrarel.acommon.cache;

import android.view.View;

import com.syrarel.acommon.http.download.DownloadListener;
import com.syrarel.acommon.http.download.Downloader;
import com.syrarel.acommon.http.download.FailReason;
import com.syrarel.acommon.kits.StringKit;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * 文件缓存管理<br>
 * 网络上的文件下载到本地后缓存，同一地址再次取得时直接使用本地文件。
 * 下载和缓存由{@link Downloader}处理。
 */
public class FileCacheManager {

    private static FileCacheManager mInstance;

    private FileCacheManager() {
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot each create their own
     * instance.
     */
    public static synchronized FileCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileCacheManager();
        }
        return mInstance;
    }

    /**
     * 取得文件。The listener is called on the main thread.
     *
     * @param url      文件地址
     * @param listener 监听器
     */
    public void getFile(String url, final FileListener listener) {
        // A null or blank address is rejected at once, and no download is queued.
        if (StringKit.isBlank(url)) {
            listener.onError(new IllegalArgumentException("文件地址为空"));
            return;
        }
        // No view is bound to this download, so the view passed back to each callback is not used.
        Downloader.getInstance().addDownload(url, null, new DownloadListener() {
            @Override
            public void onStarted(String uri, View view) {
            }

            @Override
            public void onComplete(String uri, String localFilePath, View view) {
                listener.onSuccess(new File(localFilePath));
            }

            @Override
            public void onFailed(String uri, FailReason failReason, View view) {
                // An Exception cause is passed on unchanged; any other Throwable, or a null cause,
                // is wrapped in an IOException that keeps it as the cause.
                Throwable cause = failReason.getCause();
                if (cause instanceof Exception) {
                    listener.onError((Exception) cause);
                } else {
                    listener.onError(new IOException("文件下载失败：" + failReason, cause));
                }
            }

            @Override
            public void onCancelled(String uri, View view) {
                // A cancellation is reported as an error, so the caller does not need a separate
                // cancel callback.
                listener.onError(new InterruptedIOException("文件下载被取消：" + uri));
            }
        });
    }
}
