/*
 * Stand-in for the app's backend (ConfigURL.HOST, which cannot be had here): a small HTTP server on
 * loopback, written from the app's callers. It reads the form fields that the request DTOs send
 * (x-www-form-urlencoded, or multipart for uploads, where a part name may repeat) and answers the
 * envelope that BaseResponseListener reads: {"ret","msgno","msg","data"}, computed from its Store.
 * The app reaches it through the JDK proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStandIn {

    /** One endpoint: answers the envelope's data, or throws an ApiError. */
    public interface Api {
        Object call(Call call) throws ApiError;
    }

    /** A refusal: the envelope carries ret "0" with this msgno and msg. */
    public static class ApiError extends Exception {
        public final String msgno;

        public ApiError(String msgno, String msg) {
            super(msg);
            this.msgno = msgno;
        }
    }

    /** A request as the app sent it. */
    public static class Call {
        public final String path;
        public final Map<String, List<String>> form = new LinkedHashMap<>();
        public final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        public final Store store;
        /** The msg of a successful answer, which the app shows as a toast where it does. */
        public String successMsg = "";

        Call(String path, Store store) {
            this.path = path;
            this.store = store;
        }

        public String get(String key) {
            List<String> v = form.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String get(String key, String def) {
            String v = get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** A required field: its absence is refused as the server refuses it. */
        public String need(String key) throws ApiError {
            String v = get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError("API_E00001", key + "不能为空");
            }
            return v;
        }

        /** The account whose token came with the call; a token this server did not issue is WJE101. */
        public Store.Account account() throws ApiError {
            Store.Account a = store.byToken(get("token"));
            if (a == null) {
                throw new ApiError("WJE101", "登录已失效，请重新登录");
            }
            return a;
        }

        /** The account when a token came, else null (pages that work signed out too). */
        public Store.Account accountOrNull() {
            return store.byToken(get("token"));
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Api> routes = new HashMap<>();
    public final Store store;
    private HttpServer server;

    public BackendStandIn(Store store) {
        this.store = store;
        StartApi.register(this);
        AccountApi.register(this);
        DoctorApi.register(this);
        HealthApi.register(this);
        DiagnosisApi.register(this);
        NewsApi.register(this);
        MyServicesApi.register(this);
        PayApi.register(this);
        ConsultApi.register(this);
        ServiceApi.register(this);
    }

    /** path as the app calls it, e.g. "api/patient/commonresource/loadingPage" */
    public void route(String path, Api api) {
        routes.put("/" + path, api);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Call call = new Call(path, store);
        try {
            parseQuery(ex.getRequestURI().getRawQuery(), call);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), call);
            }
            if (path.endsWith("/commonutils/getFile")) {
                byte[] file = store.file(call.get("file_url"));
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            byte[] served = store.file(path.substring(1));
            if (served != null) {
                send(ex, 200, "application/octet-stream", served);
                return;
            }
            Page page = store.page(path);
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.render(call).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api api = routes.get(path);
            Map<String, Object> envelope = new LinkedHashMap<>();
            if (api == null) {
                log(path + " -> 404");
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            try {
                Object data;
                synchronized (store) {
                    data = api.call(call);
                }
                envelope.put("ret", "1");
                envelope.put("msgno", "");
                envelope.put("msg", call.successMsg);
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("ret", "0");
                envelope.put("msgno", e.msgno);
                envelope.put("msg", e.getMessage());
            }
            log(path + " " + call.form.keySet() + " -> " + envelope.get("ret") + " " + envelope.get("msgno"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A web page that the app shows in a WebView (about, legal notice, news lists ...). */
    public interface Page {
        String render(Call call);
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String q, Call call) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            call.form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** multipart/form-data: text parts go to form, parts with a filename to files (names may repeat). */
    static void parseMultipart(byte[] body, String boundary, Call call) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) {
                    call.files.computeIfAbsent(name, x -> new ArrayList<>()).add(content);
                } else {
                    call.form.computeIfAbsent(name, x -> new ArrayList<>())
                            .add(new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the stand-in alone: BackendStandIn [port]. */
    public static void main(String[] args) throws IOException {
        BackendStandIn b = new BackendStandIn(Store.seeded());
        int port = b.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        log("listening on 127.0.0.1:" + port);
    }
}
