package com.syrarel.acommon.enums;

import java.util.Locale;

/**
 * Uri的协议
 */
public enum Scheme {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

    /** 例如 "file://" */
    private final String uriPrefix;

    Scheme(String scheme) {
        this.uriPrefix = scheme + "://";
    }

    /**
     * 判断Uri的协议
     *
     * @param uri 例如 "http://a/b.jpg"
     * @return 协议，不明或uri为null时返回UNKNOWN
     */
    public static Scheme ofUri(String uri) {
        if (uri != null) {
            for (Scheme s : values()) {
                if (s != UNKNOWN && s.belongsTo(uri)) {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }

    private boolean belongsTo(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
    }

    /**
     * 取得Uri的前缀，例如 FILE 为 "file://"
     */
    public String getUriPrefix() {
        return uriPrefix;
    }

    /**
     * 去掉Uri的前缀。"file:///sdcard/a.jpg" gives "/sdcard/a.jpg"; a uri without this prefix is
     * returned unchanged.
     */
    public String removeUriPrefix(String uri) {
        if (uri == null || !belongsTo(uri)) {
            return uri;
        }
        return uri.substring(uriPrefix.length());
    }
}
