/*
 * Lets one object act as both the success and the error listener of a Volley image request:
 * subclasses get the decoded Bitmap, and failures are only logged unless onErrorResponse is
 * overridden.
 */
package com.syrarel.acommon.http;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 图片请求的监听器<br>
 * 子类实现onResponse处理取得的图片；失败时默认只输出日志，需要时重写onErrorResponse。
 */
public abstract class ImageResponseListener implements Response.Listener<Bitmap>, Response.ErrorListener {

    private static final String TAG = "ImageResponseListener";

    @Override
    public abstract void onResponse(Bitmap bitmap);

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "图片取得失败", error);
    }
}
