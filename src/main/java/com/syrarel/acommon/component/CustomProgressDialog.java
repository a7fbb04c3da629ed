/*
 * A borderless dialog whose content view is built in code: a 40 dp image above an optional
 * message, on a rounded dark box in a transparent window. createDialog builds the dialog and sets
 * the image. onStart and onStop start and stop the image's motion, which is either its own frame
 * animation or an endless one-second rotation.
 */
package com.syrarel.acommon.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 进度框（加载中）。
 * 显示一个转动的加载图片和可选的消息，消息为空时只显示图片。
 * 使用方法：CustomProgressDialog.createDialog(context, R.drawable.xxx)
 */
public class CustomProgressDialog extends Dialog {
    // 加载图片
    private ImageView mLoadingIV;
    // 消息
    private TextView mMessageTV;

    /**
     * The title feature must be requested before initView calls setContentView, or the window
     * rejects the request.
     */
    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
    }

    /**
     * 创建进度框
     *
     * @param context   上下文
     * @param loadingId 加载图片的资源ID（帧动画或静态图片，静态图片会被旋转）
     * @return 进度框
     */
    public static CustomProgressDialog createDialog(Context context, int loadingId) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setLoadingImage(loadingId);
        return dialog;
    }

    private void initView(Context context) {
        // Sizes are given in dp and turned into pixels, so the box looks the same on every screen
        // density.
        final int padding = dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The ARGB value is a partly transparent black, so the screen behind shows through the
        // box.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp2px(context, 8));
        root.setBackgroundDrawable(background);

        mLoadingIV = new ImageView(context);
        final int size = dp2px(context, 40);
        root.addView(mLoadingIV, new LinearLayout.LayoutParams(size, size));

        mMessageTV = new TextView(context);
        mMessageTV.setTextColor(Color.WHITE);
        mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageTV.setGravity(Gravity.CENTER);
        // Hidden until setMessage is given some text.
        mMessageTV.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(context, 8);
        root.addView(mMessageTV, lp);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The dialog's default window background is replaced, so only the rounded box is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 设置加载图片
     */
    public void setLoadingImage(int loadingId) {
        // A zero resource ID is ignored and the current image stays; with no image at all,
        // startLoading does nothing.
        if (loadingId != 0) {
            mLoadingIV.setImageResource(loadingId);
        }
    }

    /**
     * 设置消息，为空时隐藏消息
     *
     * @param msg 消息内容
     */
    public CustomProgressDialog setMessage(String msg) {
        mMessageTV.setText(msg);
        // An empty or null message hides the text view, so only the image is shown and the box
        // keeps no empty gap.
        mMessageTV.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only while the dialog is on screen.
        startLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLoading();
    }

    private void startLoading() {
        Drawable drawable = mLoadingIV.getDrawable();
        // A frame animation plays its own frames; any other image is rotated about its centre.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        } else if (drawable != null) {
            // A still image turns round once a second.
            RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            mLoadingIV.startAnimation(rotate);
        }
    }

    private void stopLoading() {
        Drawable drawable = mLoadingIV.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // This removes the rotation started by startLoading; for a frame animation it has no
        // effect.
        mLoadingIV.clearAnimation();
    }

    private static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 40 dp at density 1.33 is 53.2,
        // which gives 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
