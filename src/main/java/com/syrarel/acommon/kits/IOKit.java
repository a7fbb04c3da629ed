/*
 * Closes streams without throwing: null is skipped, and an IOException from close is only logged
 * at debug level, so callers can use it inside finally blocks.
 */
package com.syrarel.acommon.kits;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO工具类
 */
public class IOKit {

    private static final String TAG = "IOKit";

    /**
     * 关闭流，忽略null和关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.d(TAG, "关闭失败", e);
            }
        }
    }
}
