/*
 * Pairs a FailType category with the throwable behind it, for Downloader to pass to
 * DownloadListener.onFailed. toString gives, for example, "HTTP_ERROR: java.io.IOException: HTTP
 * 404: " plus the url, and drops the part after the type when the cause is null.
 */
package com.syrarel.acommon.http.download;

/**
 * 下载失败的原因
 */
public class FailReason {

    /**
     * 失败的种类
     */
    public enum FailType {
        /** 地址不正确 */
        INVALID_URL,
        /** 服务器返回了错误（HTTP状态码不是2xx） */
        HTTP_ERROR,
        /** 网络或文件读写错误 */
        IO_ERROR,
        /** 其他错误 */
        UNKNOWN
    }

    private final FailType type;

    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    /**
     * @return 原因的异常，可以为null
     */
    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return type + (cause == null ? "" : ": " + cause);
    }
}
