/*
 * Builds a Volley POST with a multipart/form-data body. getBody writes one part per form field
 * with a non-null key, then one per readable file, then the closing boundary, all into memory. The
 * random boundary made in the constructor is shared by getBodyContentType and getBody, so the
 * header and the body agree. The response bytes are decoded with the charset named in the response
 * headers, falling back to UTF-8, and passed to the success listener if one was given.
 */
package com.syrarel.acommon.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syrarel.acommon.kits.IOKit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data形式的POST请求<br>
 * 表单参数和文件在同一个请求体中发送。同一个参数名可以出现多次（例如图片和它的缩略图）。
 */
public class MultipartRequest extends Request<String> {

    private static final String TAG = "MultipartRequest";

    private static final String CHARSET = "UTF-8";

    private static final String LINE_END = "\r\n";

    private static final String TWO_HYPHENS = "--";

    private final Response.Listener<String> mListener;

    /** 表单参数，可以为null */
    private final Map<String, String> mParams;

    /** 文件参数，可以为null */
    private final List<FileParam> mFiles;

    /** 各部分的分隔符 */
    private final String mBoundary;

    /**
     * @param url           请求地址
     * @param params        表单参数，null表示没有参数
     * @param files         文件参数，null或空表示没有文件
     * @param listener      成功时的监听器
     * @param errorListener 失败时的监听器
     */
    public MultipartRequest(String url, Map<String, String> params, List<FileParam> files,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mParams = params;
        this.mFiles = files;
        // Four hyphens plus 32 random hex characters; each part line adds the two-hyphen prefix,
        // giving six leading hyphens in the body.
        this.mBoundary = "----" + UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Only Accept is set here; Volley takes the Content-Type from getBodyContentType.
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // 表单参数. A null value is sent as an empty field.
            if (mParams != null) {
                // Parts appear in the map's iteration order.
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // A field with a null key is skipped rather than written with a null name.
                    if (entry.getKey() == null) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(TWO_HYPHENS).append(mBoundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"")
                            .append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue() == null ? "" : entry.getValue());
                    sb.append(LINE_END);
                    // Header and value are encoded together as UTF-8, so non-ASCII names and
                    // values become multi-byte sequences.
                    bos.write(sb.toString().getBytes(CHARSET));
                }
            }
            // 文件参数. A file that cannot be read is left out and logged.
            if (mFiles != null) {
                for (FileParam fileParam : mFiles) {
                    // Entries missing a key or a file are skipped without logging, unlike
                    // unreadable files.
                    if (fileParam == null || fileParam.getKey() == null || fileParam.getFile() == null) {
                        continue;
                    }
                    byte[] content;
                    try {
                        // The file is read in full before its header is written, so a read failure
                        // leaves no partial part in the body.
                        content = readFile(fileParam.getFile());
                    } catch (IOException e) {
                        Log.e(TAG, "读取上传文件失败：" + fileParam.getFile(), e);
                        continue;
                    }
                    String fileName = fileParam.getFile().getName();
                    StringBuilder sb = new StringBuilder();
                    sb.append(TWO_HYPHENS).append(mBoundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"")
                            .append(fileParam.getKey()).append("\"; filename=\"")
                            .append(fileName).append("\"").append(LINE_END);
                    // The type is guessed from the extension, for example "a.png" gives image/png;
                    // an unknown extension falls back to application/octet-stream.
                    sb.append("Content-Type: ").append(getContentType(fileName)).append(LINE_END);
                    sb.append(LINE_END);
                    bos.write(sb.toString().getBytes(CHARSET));
                    bos.write(content);
                    // The CRLF after the content ends the part, so the next boundary starts on its
                    // own line.
                    bos.write(LINE_END.getBytes(CHARSET));
                }
            }
            // 结束分隔符
            bos.write((TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END).getBytes(CHARSET));
        } catch (IOException e) {
            // Bytes written before the failure are still returned.
            Log.e(TAG, "生成请求体失败", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset takes the charset from the Content-Type header and defaults to UTF-8
            // when none is given; the catch decodes as UTF-8 when the named charset is unknown.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data, Charset.forName(CHARSET));
        }
        // parseCacheHeaders builds Volley's cache entry from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // A null success listener is allowed; the response is then dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is presized to the file length, with a floor of 32 bytes, so it rarely
            // has to grow during reading.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } finally {
            // Closing in finally releases the stream whether reading succeeds or throws.
            IOKit.closeQuietly(is);
        }
    }

    private static String getContentType(String fileName) {
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        return contentType == null ? "application/octet-stream" : contentType;
    }

    /**
     * 文件参数
     */
    public static class FileParam {
        /** 参数名 */
        private final String key;
        /** 文件 */
        private final File file;

        public FileParam(String key, File file) {
            this.key = key;
            this.file = file;
        }

        public String getKey() {
            return key;
        }

        public File getFile() {
            return file;
        }

        @Override
        public String toString() {
            return key + "=" + (file == null ? null : file.getAbsolutePath());
        }
    }
}
