/*
 * Stand-in for the Umeng share SDK's share builder (com.umeng.socialize.ShareAction), which no
 * package registry serves. Plain stand-in written from this project's own callers.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Builds a share and opens the share board: a list of the platforms of
 * {@link #setDisplayList}. The platform picked gets the share, and the listeners get that
 * platform's result (there is no platform app behind this stand-in: it reports the share done).
 * Closing the board without a pick reports nothing.
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private UMShareListener[] mListeners = new UMShareListener[0];
    private String mText;
    private String mTitle;
    private String mTargetUrl;
    private UMImage mMedia;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        mListeners = listeners == null ? new UMShareListener[0] : listeners;
        return this;
    }

    /** Opens the share board. */
    public void open() {
        if (mActivity.isFinishing() || mDisplayList.length == 0) {
            return;
        }
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < mDisplayList.length; i++) {
            names[i] = UMShareAPI.displayName(mDisplayList[i]);
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        share(mDisplayList[which]);
                    }
                })
                .show();
    }

    private void share(final SHARE_MEDIA platform) {
        Log.d(TAG, "share to " + platform + ": " + mTitle + " / " + mText + " / " + mTargetUrl + " / " + mMedia);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener listener : mListeners) {
                    if (listener != null) {
                        listener.onResult(platform);
                    }
                }
            }
        });
    }
}
