/*
 * Downloads a url into the application's Download folder, under a name built from the MD5 of the
 * url, and reports each stage to listeners on the main thread. addDownload answers at once for a
 * blank url or a file that is already saved. Otherwise it records the caller in a shared map of
 * running urls and starts download on a TaskManager thread only for the first caller of that url.
 * download streams the body to a temporary file and renames it. It then removes the url from the
 * map and tells every waiting target about completion or failure. The map is read and changed only
 * under its own lock, because addDownload and the background thread both use it.
 */
package com.syrarel.acommon.http.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.IOKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.task.TaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件下载管理<br>
 * 在后台线程中通过HttpURLConnection把文件下载到应用目录的Download文件夹，
 * 并在主线程中通知监听器开始、进度、完成和失败。
 * <p>
 * The local file name is derived from the url (MD5), so a url that was downloaded before is not
 * fetched again: its listener gets onStarted and onComplete at once. While a url is being
 * downloaded, further requests for it join the running download instead of starting another.
 */
public class Downloader {

    private static final String TAG = "Downloader";

    private static final int CONNECT_TIMEOUT = 15 * 1000;

    private static final int READ_TIMEOUT = 30 * 1000;

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Created lazily by getInstance; the method is synchronized so two threads cannot each create
     * an instance.
     */
    private static Downloader mInstance;

    /**
     * Bound to the main looper, so every listener callback posted through it runs on the main
     * thread, whichever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 下载中的地址和等待结果的监听器 */
    private final Map<String, List<Target>> mRunning = new HashMap<String, List<Target>>();

    private Downloader() {
    }

    public static synchronized Downloader getInstance() {
        if (mInstance == null) {
            mInstance = new Downloader();
        }
        return mInstance;
    }

    /**
     * 添加下载
     *
     * @param url      文件地址
     * @param view     传给监听器的View（例如进度条），可以为null
     * @param listener 监听器，可以为null
     */
    public void addDownload(final String url, View view, DownloadListener listener) {
        // A Target is built even when the listener is null; the notify methods skip null
        // listeners, so such a caller just triggers the work with no callbacks.
        final Target target = new Target(view, listener);
        // A blank url gets onStarted and then onFailed with INVALID_URL, and the running map is
        // never touched.
        if (StringKit.isBlank(url)) {
            notifyStarted(url, target);
            notifyFailed(url, new FailReason(FailReason.FailType.INVALID_URL,
                    new MalformedURLException("url is blank")), single(target));
            return;
        }
        final File file = getDownloadFile(url);
        // Only a non-empty file counts as finished; an empty file at the same path is downloaded
        // again.
        if (file.isFile() && file.length() > 0) {
            notifyStarted(url, target);
            notifyComplete(url, file.getAbsolutePath(), single(target));
            return;
        }
        // Lookup and insert happen under one lock, so two concurrent calls for the same url cannot
        // both start a download.
        synchronized (mRunning) {
            List<Target> targets = mRunning.get(url);
            if (targets != null) {
                // 已经在下载中
                targets.add(target);
                // A caller that joins gets onStarted now; progress posted after this point and the
                // final result reach it through the shared list.
                notifyStarted(url, target);
                return;
            }
            targets = new ArrayList<Target>();
            targets.add(target);
            mRunning.put(url, targets);
        }
        // onStarted is posted before the task starts, and the Handler runs posts in order, so this
        // caller sees onStarted before any progress for the url.
        notifyStarted(url, target);
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                download(url, file);
            }
        });
    }

    /**
     * 取得地址对应的本地文件
     */
    private File getDownloadFile(String url) {
        // The mkdirs result is not checked; if the folder cannot be made, opening the temporary
        // file fails later and is reported as IO_ERROR.
        File dir = new File(BaseApplication.i().getAppDir(), "Download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = md5(url);
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (StringKit.isNotEmpty(extension) && extension.length() <= 5) {
            name = name + "." + extension;
        }
        return new File(dir, name);
    }

    /**
     * 下载处理（后台线程）。The data goes to a ".tmp" file first, which is renamed only when the
     * download is complete, so a partial file is never taken for a finished one.
     */
    private void download(String url, File file) {
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        FailReason failReason = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.connect();
            int code = conn.getResponseCode();
            // With a non-2xx status the body is never read, and the failure is HTTP_ERROR with the
            // status code in the message.
            if (code < 200 || code >= 300) {
                failReason = new FailReason(FailReason.FailType.HTTP_ERROR,
                        new IOException("HTTP " + code + ": " + url));
            } else {
                // getContentLength gives -1 when the server sends no length, which turns off
                // per-percent progress below.
                long total = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[BUFFER_SIZE];
                long current = 0;
                int lastPercent = -1;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    current += len;
                    if (total > 0) {
                        // The arithmetic is done in long, so large files cannot overflow. Progress
                        // is sent only when the whole percent changes. For example, with a total
                        // of 1,000,000 bytes, the first 8192-byte read gives 0% and is sent; the
                        // next reads stay at 0% until 10,000 bytes, so there are at most 101
                        // notifications.
                        int percent = (int) (current * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyProgress(url, current, total);
                        }
                    }
                }
                // The stream is closed and set to null before the rename, so all data is on disk
                // first and the finally block does not close it again.
                fos.flush();
                IOKit.closeQuietly(fos);
                fos = null;
                // When the length is unknown, one progress call reports the total bytes read with
                // total -1.
                if (total <= 0) {
                    notifyProgress(url, current, -1);
                }
                // The existing file is deleted first because File.renameTo depends on the platform
                // and may fail when the target exists.
                if (file.exists()) {
                    file.delete();
                }
                if (!tmpFile.renameTo(file)) {
                    failReason = new FailReason(FailReason.FailType.IO_ERROR,
                            new IOException("保存文件失败：" + file));
                }
            }
        } catch (MalformedURLException e) {
            // MalformedURLException extends IOException, so this catch must come before the
            // IOException one.
            failReason = new FailReason(FailReason.FailType.INVALID_URL, e);
        } catch (IOException e) {
            failReason = new FailReason(FailReason.FailType.IO_ERROR, e);
        } catch (Exception e) {
            failReason = new FailReason(FailReason.FailType.UNKNOWN, e);
        } finally {
            IOKit.closeQuietly(fos);
            IOKit.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        List<Target> targets;
        synchronized (mRunning) {
            // Removing the entry closes the group: the list taken here gets no more targets, and a
            // later addDownload either finds the saved file or starts a new download.
            targets = mRunning.remove(url);
        }
        if (failReason == null) {
            notifyComplete(url, file.getAbsolutePath(), targets);
        } else {
            Log.e(TAG, "下载失败：" + url + " " + failReason);
            // The temporary file is removed on every failure; when it was never created, delete
            // just returns false.
            tmpFile.delete();
            notifyFailed(url, failReason, targets);
        }
    }

    /**
     * Wraps one target in a list for the immediate answers in addDownload.
     */
    private static List<Target> single(Target target) {
        List<Target> list = new ArrayList<Target>();
        list.add(target);
        return list;
    }

    private void notifyStarted(final String url, final Target target) {
        if (target.listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                target.listener.onStarted(url, target.view);
            }
        });
    }

    /**
     * The list is copied under the lock, so the posted Runnable walks a snapshot that addDownload
     * cannot change. Nothing is posted once the url has left the map.
     */
    private void notifyProgress(final String url, final long current, final long total) {
        final List<Target> targets;
        synchronized (mRunning) {
            List<Target> running = mRunning.get(url);
            targets = running == null ? null : new ArrayList<Target>(running);
        }
        if (targets == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Target target : targets) {
                    if (target.listener != null) {
                        target.listener.onProgressUpdate(url, target.view, current, total);
                    }
                }
            }
        });
    }

    /**
     * targets is null only when the url was missing from the map when download finished.
     */
    private void notifyComplete(final String url, final String filePath, final List<Target> targets) {
        if (targets == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Target target : targets) {
                    if (target.listener != null) {
                        target.listener.onComplete(url, filePath, target.view);
                    }
                }
            }
        });
    }

    private void notifyFailed(final String url, final FailReason failReason, final List<Target> targets) {
        if (targets == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Target target : targets) {
                    if (target.listener != null) {
                        target.listener.onFailed(url, failReason, target.view);
                    }
                }
            }
        });
    }

    /**
     * Each digest byte becomes two lower-case hex digits, and b & 0xff keeps negative bytes from
     * widening to negative ints, giving a 32-character name.
     */
    private static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always available; fall back to the hash code anyway.
            return Integer.toHexString(str.hashCode());
        }
    }

    /**
     * 等待下载结果的View和监听器
     */
    private static class Target {
        /**
         * May be null; it is passed back unchanged to every callback.
         */
        final View view;
        final DownloadListener listener;

        Target(View view, DownloadListener listener) {
            this.view = view;
            this.listener = listener;
        }
    }
}
