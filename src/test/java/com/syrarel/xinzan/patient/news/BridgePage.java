package com.syrarel.xinzan.patient.news;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.ProgressBridgeWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page a bridge web view shows, as its script would use it: under Robolectric no script runs,
 * so this reads the page from the stand-in and plays the page's side of the bridge (its handlers
 * and its clicks on data-bridge elements) through the jsbridge stand-in.
 */
final class BridgePage {

    private static final Pattern CLICKABLE = Pattern.compile(
            "<(\\w+)[^>]*?data-bridge=\"([^\"]+)\" data-param=\"([^\"]*)\"[^>]*>(.*?)</\\1>", Pattern.DOTALL);

    final ProgressBridgeWebView view;
    final String url;
    final String html;

    BridgePage(ProgressBridgeWebView view) {
        this.view = view;
        this.url = view.getUrl();
        this.html = get(url);
    }

    /** The page's text as the user reads it. */
    String text() {
        return unescape(html.replaceAll("(?s)<script>.*?</script>", "").replaceAll("<[^>]+>", " "));
    }

    /** Taps the first element that calls the app and shows the given text; the app's answer comes back. */
    String[] click(String shown) {
        Matcher m = CLICKABLE.matcher(html);
        while (m.find()) {
            if (unescape(m.group(4).replaceAll("<[^>]+>", "")).contains(shown)) {
                return send(m.group(2), unescape(m.group(3)));
            }
        }
        throw new AssertionError("nothing to tap showing " + shown + " in " + text());
    }

    /** Calls the app's handler as the page's script does; returns a holder of the app's answer. */
    String[] send(String handler, String data) {
        final String[] answer = new String[1];
        view.callFromPage(handler, data, new CallBackFunction() {
            @Override
            public void onCallBack(String d) {
                answer[0] = d;
            }
        });
        return answer;
    }

    /** Registers the handlers the page's script registers, answering as it does from the stand-in. */
    BridgePage serve() {
        final String id = find("var id='([^']*)'");
        view.registerPageHandler("refreshAjaxInfonewsList", (d, cb) -> cb.onCallBack("1"));
        view.registerPageHandler("refreshAjaxReplyList", (d, cb) -> cb.onCallBack("1"));
        view.registerPageHandler("getInfoNewsId", (d, cb) -> cb.onCallBack(id));
        view.registerPageHandler("getShareInfo", (d, cb) -> cb.onCallBack(find("share=(\\{.*?\\});")));
        view.registerPageHandler("getReplyCnt", (d, cb) -> cb.onCallBack(
                get(resolve(find("ajax\\('GET','(/[^']*part=reply_count[^']*)'") + id))));
        return this;
    }

    private String find(String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        return m.find() ? m.group(1) : null;
    }

    String resolve(String path) {
        try {
            return new URL(new URL(url), path).toString();
        } catch (java.net.MalformedURLException e) {
            throw new AssertionError(path, e);
        }
    }

    /** What the address answers, through the proxy that leads to the stand-in. */
    static String get(String address) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(address, e);
        }
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&").replaceAll("\\s+", " ");
    }
}
