/*
 * File helpers: open a regular file as a stream, copy a file's bytes into a caller's output
 * stream, and test whether a path exists.
 */
package com.syrarel.acommon.kits;

import android.util.Log;

import com.syrarel.acommon.log.WALog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileKit {

    private static final String TAG = "FileUtils";

    /**
     * 打开指定路径的文件
     *
     * @param fileName 要获取的文件
     * @return 文件的输入流，文件不存在时返回null
     */
    public static InputStream readFile(String fileName) {
        // Returns null for a missing path or a directory; the caller owns the returned stream and
        // must close it.
        File file = new File(fileName);
        FileInputStream fis = null;
        if (file.exists() && file.isFile()) {
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                WALog.e("文件不存在", e);
            }
        }
        return fis;
    }

    /**
     * Write file.
     *
     * @param file the file
     * @param os   the os
     * @return true, if successful
     */
    public static boolean writeFile(File file, OutputStream os) {
        // Copies in 1024-byte chunks and closes only the input. The output is flushed but left
        // open for the caller, and a failure partway returns false with the bytes already written
        // left in place.
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            while ((readBytes = is.read(buffer)) != -1) {
                os.write(buffer, 0, readBytes);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "文件写入失败。", e);
            return false;
        } finally {
            IOKit.closeQuietly(is);
        }
    }

    /**
     * 本方法检查当前地址的文件是否存在
     *
     * @param path 文件绝对路径地址
     * @return the boolean
     */
    public static boolean exists(String path) {
        boolean flg = false;
        // A path that StringKit.isNotEmpty rejects gives false without touching the file system.
        if (StringKit.isNotEmpty(path)) {
            File file = new File(path);
            flg = file.exists();
        }
        return flg;
    }
    
}
