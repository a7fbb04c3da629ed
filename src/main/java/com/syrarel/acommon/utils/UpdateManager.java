/*
 * Downloads an application package to external storage on a background task, shows its progress in
 * a horizontal dialog, and opens the system package installer when the download completes.
 * doUpdate can first ask for confirmation through a dialog supplied by the subclass; then
 * downloadPackage shows the progress dialog and streams the file on a worker. The worker writes
 * mProgress and posts status codes to mUpdateHandler, which forwards them to the UpdateCallback
 * built in the constructor. mDownloadCanceled carries cancelUpdate's request to the worker, which
 * checks it after each chunk is written.
 */
package com.syrarel.acommon.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.task.TaskManager;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 版本更新管理类
 * 
 */
public abstract class UpdateManager {
    private final static String TAG = "UpdateManager";

    /** 下载状态：进行中 */
    private static final int UPDATE_DOWNLOADING = 0x0002;
    /** 下载状态：失败 */
    private static final int UPDATE_DOWNLOAD_ERROR = 0x0003;
    /** 下载状态：完成 */
    private static final int UPDATE_DOWNLOAD_COMPLETED = 0x0004;
    /** 下载状态：取消 */
    private static final int UPDATE_DOWNLOAD_CANCELED = 0x0005;

    /** 更新业务回调接口 */
    public interface UpdateCallback {
        /** 下载进度变化时被调用 */
        void downloadProgressChanged(int progressValue);

        /** 下载完成时被调用 */
        void downloadCompleted(boolean isSuccess, String errMsg);

        /** 下载线程正常终止时被调用 */
        void downloadCanceled();
    }

    /** 更新业务回调接口实例 */
    private UpdateCallback mCallback;

    /** 更新业务下载包地址 */
    private String mUpdateURL;

    /** 更新业务将下载包存储到的目录 */
    private String mSaveFolder;

    /** 更新业务将下载包存储到的文件名称 */
    private String mSaveName;

    /** 是否取消下载 */
    private AtomicBoolean mDownloadCanceled = new AtomicBoolean(false);

    /** 进度提示框 */
    private ProgressDialog mUpdateProgressDialog;

    /** 更新业务线程进度 */
    private int mProgress;

    /**
     * The handler is created without a Looper argument, so it binds to the thread that constructs
     * the manager. That thread must have a Looper, normally the UI thread, so that the callbacks
     * can touch the dialog.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_DOWNLOADING:
                // The progress is read from the shared mProgress field when the message is
                // handled, not from the message itself, so it may be newer than when the message
                // was posted.
                mCallback.downloadProgressChanged(mProgress);
                break;

            case UPDATE_DOWNLOAD_ERROR:
                mCallback.downloadCompleted(false, String.valueOf(msg.obj));
                break;

            case UPDATE_DOWNLOAD_COMPLETED:
                mCallback.downloadCompleted(true, "");
                break;

            case UPDATE_DOWNLOAD_CANCELED:
                mCallback.downloadCanceled();
                break;

            default:
                break;
            }
        }
    };

    /** 界面对象 */
    protected Activity mActivity;

    /** 构造方法 */
    public UpdateManager(Activity activity, String downloadFileName) {
        mActivity = activity;
        // The download address comes from a stored preference passed through ConfigURL, so it is
        // fixed when the manager is constructed.
        String mUrl = ApplicationPreferences.i().getString("downlaod_path");
        mUpdateURL = ConfigURL.makeGetFileUrl(mUrl);
        Log.d("uppppp", "URL=" + mUpdateURL);
        mSaveName = downloadFileName;
        // Packages are stored in a XinZandoctor folder at the root of external storage, which is
        // created here if it does not exist.
        mSaveFolder = new File(Environment.getExternalStorageDirectory(), "")
                .getPath() + "/XinZandoctor";
        File saveFolder = new File(mSaveFolder);
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }
        mDownloadCanceled.set(false);
        // The default callback keeps the dialog in step with the download. On success it launches
        // the installer; on failure it shows a toast with the update_error string.
        mCallback = new UpdateCallback() {

            @Override
            public void downloadProgressChanged(int progressValue) {
                if (mUpdateProgressDialog != null
                        && mUpdateProgressDialog.isShowing()) {
                    mUpdateProgressDialog.setProgress(progressValue);
                }
            }

            @Override
            public void downloadCompleted(boolean isSuccess, String errMsg) {
                if (mUpdateProgressDialog != null
                        && mUpdateProgressDialog.isShowing()) {
                    mUpdateProgressDialog.dismiss();
                }
                if (isSuccess) {
                    startUpdate();
                } else {
                    MessageUtils.showMessageTip(mActivity
                            .getString(R.string.update_error));
                }

            }

            @Override
            public void downloadCanceled() {
                if (mUpdateProgressDialog != null
                        && mUpdateProgressDialog.isShowing()) {
                    mUpdateProgressDialog.dismiss();
                }

            }
        };
    }

    /**
     * 处理版本更新
     * 
     * @param isShowDialog
     *            -- true: 显示下载确认对话框
     */
    public void doUpdate(boolean isShowDialog) {
        if (isShowDialog) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    // The button argument is compared with a view id, so the subclass dialog must
                    // pass R.id.btn_dialog_confirm as the button value to start the download. Any
                    // other value does nothing.
                    if (button == R.id.btn_dialog_confirm) {
                        mDownloadCanceled.set(false);
                        downloadPackage();
                    }
                }
            };
            String updateInfo = ApplicationPreferences.i().getString(
                    "update_info");
            showChoiceMessageDialog(mActivity.getString(R.string.update_title),
                    updateInfo, onClickListener);
        } else {
            mDownloadCanceled.set(false);
            downloadPackage();
        }
    }

    /** 取消更新 */
    public void cancelUpdate() {
        // This only sets the flag. The worker stops after its current chunk and then posts
        // UPDATE_DOWNLOAD_CANCELED.
        mDownloadCanceled.set(true);
    }

    /** 弹出下载进度框 */
    private void downloadPackage() {
        mUpdateProgressDialog = new ProgressDialog(mActivity);
        mUpdateProgressDialog.setMessage(mActivity
                .getString(R.string.update_progress_message));
        mUpdateProgressDialog.setIndeterminate(false);
        mUpdateProgressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The percent format is hidden and max is 100, so the "%1d%%" number format shows the
        // progress value as a percentage, for example "42%".
        mUpdateProgressDialog.setProgressPercentFormat(null);
        mUpdateProgressDialog.setProgressNumberFormat("%1d%%");
        mUpdateProgressDialog.setMax(100);
        mUpdateProgressDialog.setProgress(0);
        mUpdateProgressDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog; it closes only through the completed, error or
        // canceled callbacks.
        mUpdateProgressDialog.setCancelable(false);
        mUpdateProgressDialog.show();

        TaskManager.executeSingle(new Runnable() {

            @Override
            public void run() {
                int SIZE = (1024 * 1024) * 50;// 50M
                int bufferSize = 512;

                URL url;
                InputStream is = null;
                FileOutputStream fos = null;
                try {

                    url = new URL(mUpdateURL);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // When the server reports no length, 50 MB is assumed so a percentage can
                    // still be computed.
                    int fileSize = conn.getContentLength();
                    if (fileSize <= 0)
                        fileSize = SIZE;
                    is = conn.getInputStream();

                    // An empty name is replaced by the current time in milliseconds followed by
                    // ".apk". startUpdate reads the same field, so the installer opens that
                    // generated file.
                    if (mSaveName == null || mSaveName.isEmpty()) {
                        mSaveName = System.currentTimeMillis() + ".apk";
                    }
                    File apkFile = new File(mSaveFolder, mSaveName);
                    // Any older file with the same name is deleted, so the package is written from
                    // scratch.
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    fos = new FileOutputStream(apkFile);

                    int count = 0;
                    byte buf[] = new byte[bufferSize];

                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // Progress is count divided by fileSize as a percentage, so 1,000,000 of
                        // 2,000,000 bytes gives 50. Values of 100 or more are held at 95, so the
                        // bar never shows full before the completed message closes the dialog.
                        mProgress = (int) (((float) count / fileSize) * 100);
                        if (mProgress >= 100) {
                            mProgress = 95;
                        }
                        mUpdateHandler
                                .sendMessage(mUpdateHandler
                                        .obtainMessage(UPDATE_DOWNLOADING));
                        // read returns -1 at the end of the stream, which ends the loop with
                        // UPDATE_DOWNLOAD_COMPLETED. The progress message just before it has
                        // already been sent.
                        if (numread <= 0) {
                            // 下载完成
                            mUpdateHandler
                                    .sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!mDownloadCanceled.get());

                    // After a cancel the loop exits without a completed message, so the installer
                    // is not started and the partial file stays on disk.
                    if (mDownloadCanceled.get()) {
                        mUpdateHandler
                                .sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
                    }
                } catch (MalformedURLException e) {
                    Log.e(TAG, "下载失败", e);
                    // The exception message travels as msg.obj and passes through String.valueOf,
                    // so a null message arrives as the text "null".
                    mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(
                            UPDATE_DOWNLOAD_ERROR, e.getMessage()));
                } catch (IOException e) {
                    Log.e(TAG, "下载失败", e);
                    mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(
                            UPDATE_DOWNLOAD_ERROR, e.getMessage()));
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        });
    }

    private void startUpdate() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
                Uri.fromFile(new File(mSaveFolder, mSaveName)),
                "application/vnd.android.package-archive");
        mActivity.getApplicationContext().startActivity(intent);
    }

    /**
     * 子类要继承的弹出框方法
     */
    abstract protected void showChoiceMessageDialog(String title,
            String message, DialogInterface.OnClickListener onClickListener);
}
