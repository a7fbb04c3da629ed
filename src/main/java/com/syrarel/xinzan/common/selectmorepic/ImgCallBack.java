/*
 * Callback interface that hands back an image view together with a bitmap in one call.
 */
package com.syrarel.xinzan.common.selectmorepic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 接口回调
 */
public interface ImgCallBack {
    public void resultImgCall(ImageView img, Bitmap bitmap);
}
