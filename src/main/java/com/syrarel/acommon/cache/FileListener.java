package com.syrarel.acommon.cache;

import java.io.File;

/**
 * 文件取得的监听器
 */
public interface FileListener {

    /**
     * 取得成功
     *
     * @param file 本地文件
     */
    void onSuccess(File file);

    /**
     * 取得失败
     */
    void onError(Exception e);
}
