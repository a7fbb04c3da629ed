/*
 * Posts an already URL-encoded form to an outside address with HttpURLConnection and returns the
 * whole response body as one string, or an empty string when connecting, writing or reading throws
 * an IOException. The form is written before the status is read, and the connection is
 * disconnected on every path through the finally block.
 */
package com.syrarel.xinzan.patient.utils;

import com.syrarel.acommon.log.WALog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 直接访问第三方接口的HTTP请求（不经过服务器接口的请求）
 * <p>
 * Blocking: call it off the main thread.
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";

    /**
     * Thirty seconds, applied separately to connecting and to each read, so one call can block for
     * longer than this in total.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * 发送POST请求
     *
     * @param url   地址
     * @param param 已编码的表单参数，例如 "access_token=xxx"
     * @return 响应内容，失败时为空字符串
     */
    public static String sendPost(String url, String param) {
        HttpURLConnection conn = null;
        StringBuilder result = new StringBuilder();
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Output must be enabled before getOutputStream, which carries the form body.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            OutputStream out = conn.getOutputStream();
            try {
                // The UTF-8 bytes match the charset named in the Content-Type header; param must
                // not be null.
                out.write(param.getBytes("UTF-8"));
                out.flush();
            } finally {
                out.close();
            }

            // An error status still has a body to read, from the error stream.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            // getErrorStream can return null, for example when the error response has no body;
            // then the result stays empty.
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                try {
                    String line;
                    // readLine drops line terminators, so a body of several lines comes back
                    // joined with no separators.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (IOException e) {
            WALog.e("POST " + url + " 失败", e);
            // A successful call with an empty body also returns an empty string.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        WALog.d(TAG, "POST " + url + " : " + result);
        return result.toString();
    }
}
