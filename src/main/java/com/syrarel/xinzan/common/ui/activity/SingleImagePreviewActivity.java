/*
 * Shows one image full screen, taking its location from the "image_uri" extra that openActivity
 * sets. Some URIs are not HTTP or HTTPS and are found in neither the image loader's memory cache
 * nor its disk cache; such a string is treated as a local path and rewritten as a file URI before
 * loading. HTTP and HTTPS loads pass mImageLoadingListener, so the progress bar shows while they
 * run. Tapping the image closes the screen with the same exit animation as back, and a long press
 * opens MenuPopupActivity with the URI as finally used.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syrarel.acommon.enums.Scheme;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.ui.activity.BaseBackActivity;
import com.syrarel.xinzan.common.R;

import java.io.File;

/**
 * 单图片预览
 */
public class SingleImagePreviewActivity extends BaseBackActivity {
    private String mImageUri;

    private ImageView mImageView;
    private ProgressBar mProgressBar;
    private TextView mProgressTextTv;

    /**
     * 打开图片预览
     *
     * @param activity  activity
     * @param sourceUri 原图地址
     */
    public static void openActivity(Activity activity, String sourceUri) {
        // The "image_uri" key must match the one read in doCreateEvent.
        Intent intent = new Intent(activity, SingleImagePreviewActivity.class);
        intent.putExtra("image_uri", sourceUri);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_image_preview;
    }

    @Override
    public String getScreenId() {
        return "single_image_preview";
    }

    @Override
    public String getScreenTitle() {
        return "单张图片预览";
    }

    @Override
    protected void doBackPressedEvent() {
        super.doBackPressedEvent();
        // No enter animation and alpha_scale_out as the exit, applied after the base back
        // handling.
        overridePendingTransition(0, R.anim.alpha_scale_out);
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        if (null != this.getIntent()) {
            // With no "image_uri" extra this stays null.
            this.mImageUri = this.getIntent().getStringExtra("image_uri");
        }

        this.mImageView = (ImageView) this.findViewById(R.id.image_view);
        this.mProgressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        this.mProgressTextTv = (TextView) this.findViewById(R.id.progress_text_tv);

        // 网络图片加载时显示进度条
        boolean showProgress = false;
        Scheme scheme = Scheme.ofUri(this.mImageUri);
        // The raw string is looked up first in the memory cache, then in the disk cache; it is
        // rewritten only when both miss.
        if (scheme != Scheme.HTTP && scheme != Scheme.HTTPS) {
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(this.mImageUri);
            if (bitmap != null) {
                // Already in memory: the URI stays as it is. The cache owns the bitmap, so it is
                // not recycled here.
            } else {
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(this.mImageUri);
                if (cacheFile == null || !cacheFile.exists()) {
                    if (TextUtils.isEmpty(this.mImageUri)) {
                        this.mImageUri = "";
                    } else {
                        this.mImageUri = Uri.fromFile(new File(this.mImageUri)).toString();
                    }
                }
            }
        } else {
            showProgress = true;
        }
        // Only network loads get the listener, so the progress bar is never shown for cached or
        // local images.
        if (showProgress) {
            ImageLoader.getInstance().displayImage(this.mImageUri, this.mImageView, this.mImageLoadingListener);
        } else {
            ImageLoader.getInstance().displayImage(this.mImageUri, this.mImageView);
        }
        this.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationKit.finish(SingleImagePreviewActivity.this);
                // Same exit animation as doBackPressedEvent.
                overridePendingTransition(0, R.anim.alpha_scale_out);
            }
        });
        this.mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes mImageUri as it stands after the rewriting in doCreateEvent, so an
                // uncached local path arrives as a file URI.
                MenuPopupActivity.openActivity(SingleImagePreviewActivity.this, SingleImagePreviewActivity.this.mImageUri);
                return false;
            }
        });
    }

    /**
     * Created with the activity but used only by the displayImage call in doCreateEvent, after
     * mProgressBar has been found. Every outcome other than the start hides the bar again.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            SingleImagePreviewActivity.this.mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            SingleImagePreviewActivity.this.mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            SingleImagePreviewActivity.this.mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            SingleImagePreviewActivity.this.mProgressBar.setVisibility(View.GONE);
        }

    };
}
