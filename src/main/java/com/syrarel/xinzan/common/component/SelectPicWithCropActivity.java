/*
 * Extends the picture-selection screen so a chosen still image is cropped to a 300 by 300 square
 * before it is returned. When the parent ends the screen, the overridden finish reads the chosen
 * path from the activity's own intent and starts the system crop screen. The crop result comes
 * back in onActivityResult, which writes the cropped path into that intent, sets mCropFinished and
 * finishes again. A video, a missing path, a device with no crop activity or a failed start all
 * fall through to the normal finish with the original file.
 */
package com.syrarel.xinzan.common.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.PathKit;
import com.syrarel.xinzan.common.R;

import java.io.File;

/**
 * 拍照或从相册选择图片后裁剪（用于头像）<br>
 * 拍照的处理与{@link SelectPicActivity}相同，相册只选一张；选好图片后先打开系统的裁剪画面，
 * 裁剪完成后以RESULT_OK返回，{@link #KEY_PHOTO_PATH}为裁剪后的图片路径。
 * 手机上没有裁剪画面时返回原图。
 */
public class SelectPicWithCropActivity extends SelectPicActivity {

    private static final String TAG = "SelectPicWithCrop";

    /** 用来标识请求裁剪功能的activity */
    public static final int SELECT_PIC_BY_CROP = 4;

    /** 裁剪后图片的边长(像素) */
    private static final int CROP_SIZE = 300;

    /** 已经裁剪完成（或不需要裁剪），可以结束画面 */
    private boolean mCropFinished = false;

    /** 裁剪后图片的保存路径 */
    private String mCropPath;

    /**
     * 头像只选一张图片：相册使用系统的图片选择画面，选好的图片与拍照一样经onActivityResult
     * ({@link #SELECT_PIC_BY_PICK_PHOTO})返回并裁剪（父类的多选图片画面只把结果放进运行时配置，
     * 不返回调用画面）。
     */
    @Override
    public void doClickEvent(int resid) {
        if (R.id.btn_pick_photo == resid) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back under SELECT_PIC_BY_PICK_PHOTO and is handled by the
            // parent's onActivityResult, which then leads to finish and the crop step.
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
            return;
        }
        super.doClickEvent(resid);
    }

    /**
     * 父类选好图片后，设置结果并结束画面时调用。此时先打开裁剪画面，裁剪完成后再结束。
     */
    @Override
    public void finish() {
        Intent intent = getIntent();
        String photoPath = intent == null ? null : intent.getStringExtra(KEY_PHOTO_PATH);
        boolean isVideo = intent != null && intent.getBooleanExtra(KEY_IS_VIDEO, false);
        // mCropFinished lets the second finish, after cropping, go through. Without it, every
        // finish with a photo path would start cropping again.
        if (!mCropFinished && photoPath != null && !isVideo && startCrop(photoPath)) {
            return;
        }
        super.finish();
    }

    /**
     * 打开系统的裁剪画面
     *
     * @return 打开成功时为true
     */
    private boolean startCrop(String photoPath) {
        // The millisecond timestamp in the name gives each crop attempt its own temporary output
        // file.
        mCropPath = PathKit.makeTempImagePath("crop_" + System.currentTimeMillis() + ".jpg");
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(new File(photoPath)), "image/*");
            intent.putExtra("crop", "true");
            // 正方形
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", CROP_SIZE);
            intent.putExtra("outputY", CROP_SIZE);
            intent.putExtra("scale", true);
            // With return-data false and EXTRA_OUTPUT set, the crop screen writes the image to
            // mCropPath instead of putting a bitmap in the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCropPath)));
            intent.putExtra("outputFormat", "JPEG");
            // The read and write grants let the crop activity open the source image and write the
            // output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // null means no installed activity handles the crop action. Returning false lets
            // finish continue with the original picture.
            if (intent.resolveActivity(getPackageManager()) == null) {
                Log.i(TAG, "no crop activity, return the original picture");
                return false;
            }
            startActivityForResult(intent, SELECT_PIC_BY_CROP);
            return true;
        } catch (RuntimeException e) {
            // 裁剪画面不能打开时返回原图
            Log.w(TAG, "start crop failed", e);
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only crop results are handled here. Camera and gallery results go to the parent, which
        // ends up calling finish and so reaches startCrop.
        if (requestCode != SELECT_PIC_BY_CROP) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Intent intent = getIntent();
        if (resultCode != Activity.RESULT_OK) {
            // 取消裁剪时撤销已经选择的图片，画面保持打开，可以重新选择
            intent.removeExtra(KEY_PHOTO_PATH);
            intent.removeExtra(KEY_IS_VIDEO);
            setResult(RESULT_CANCELED);
            return;
        }

        // 裁剪后的文件不存在时使用原图
        if (mCropPath != null && new File(mCropPath).exists()) {
            intent.putExtra(KEY_PHOTO_PATH, mCropPath);
        }
        setResult(RESULT_OK, intent);
        // The flag is set before finishing, so the overridden finish, when reached, does not start
        // cropping again.
        mCropFinished = true;
        ApplicationKit.finish(this);
    }
}
