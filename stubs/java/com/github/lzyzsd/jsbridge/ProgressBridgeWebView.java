/*
 * Stand-in for the JsBridge library's web view (com.github.lzyzsd.jsbridge.ProgressBridgeWebView),
 * which no package registry serves. A small working replacement written from this project's own
 * callers: a WebView with a progress bar and a two-way message bridge between the page's
 * JavaScript and Java handlers.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge. On each loaded page it installs {@code window.WebViewJavascriptBridge} with
 * {@code registerHandler(name, function(data, responseCallback))},
 * {@code callHandler(name, data, responseCallback)}, {@code send(data, responseCallback)} and
 * {@code init(defaultHandler)}, and fires the document event "WebViewJavascriptBridgeReady".
 * <ul>
 * <li>Page to Java: callHandler(name, ...) reaches the Java handler registered under that name
 * ({@link #registerHandler}), or the default handler ({@link #setDefaultHandler}); the handler's
 * answer (CallBackFunction.onCallBack) is given to the page's responseCallback.</li>
 * <li>Java to page: {@link #callHandler} reaches the page's handler of that name; its answer comes
 * back to the CallBackFunction. Calls made before the page has loaded wait for it.</li>
 * </ul>
 * Handlers and callbacks run on the main thread. Data travels as text (objects from the page are
 * sent as their JSON text).
 * <p>
 * Where no script runs (a JVM without a browser engine, as under a unit-test runner), the page's
 * side of the bridge can be played from Java: {@link #callFromPage} sends to the app's handler as
 * the page's callHandler does, and a handler set with {@link #registerPageHandler} answers the
 * app's {@link #callHandler} as one the page registered would. A new page load drops those page
 * handlers, as a new page drops its script's.
 */
public class ProgressBridgeWebView extends WebView {

    private static final String TAG = "ProgressBridgeWebView";
    private static final String INTERFACE_NAME = "AndroidJsBridge";

    /** Told after each page has loaded and the bridge is in place. */
    public interface onPageFinishedListener {
        void onPageFinished();
    }

    /** The page side of the bridge (own code). */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null;"
            + "function text(d){return d===undefined||d===null?null:(typeof d==='string'?d:JSON.stringify(d));}"
            + "function post(name,data,cb){var id='';"
            + "if(typeof cb==='function'){id='js_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "window." + INTERFACE_NAME + ".send(name||'',text(data),id);}"
            + "var bridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){post(n,d,cb);},"
            + "send:function(d,cb){post('',d,cb);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var h=handlers[m.handlerName]||defaultHandler;"
            + "var respond=function(r){if(m.callbackId){window." + INTERFACE_NAME + ".respond(m.callbackId,text(r));}};"
            + "if(h){h(m.data,respond);}else if(window.console){console.log('WebViewJavascriptBridge: no handler '+m.handlerName);}"
            + "}};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=bridge;document.dispatchEvent(e);"
            + "})();";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<String, CallBackFunction>();
    /** The page's handlers played from Java (see {@link #registerPageHandler}). */
    private final Map<String, BridgeHandler> mPageHandlers = new HashMap<String, BridgeHandler>();
    /** Messages to the page waiting for the bridge to be installed. */
    private final List<JSONObject> mPendingMessages = new ArrayList<JSONObject>();
    private BridgeHandler mDefaultHandler;
    private boolean mBridgeReady = false;
    private long mNextCallbackId = 0;
    private ProgressBar mProgressBar;
    private WebChromeClient mChromeClient;
    private WebViewClient mViewClient;
    private onPageFinishedListener mOnPageFinishedListener;

    public ProgressBridgeWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int height = Math.max(1, Math.round(3 * getResources().getDisplayMetrics().density));
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setVisibility(GONE);

        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
        super.setWebChromeClient(new ProgressChromeClient());
        super.setWebViewClient(new BridgeViewClient());
    }

    /** Handler for the page's messages to that name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            mHandlers.remove(handlerName);
        } else {
            mHandlers.put(handlerName, handler);
        }
    }

    /** Handler for the page's messages without a name or to a name nobody registered. */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Sends data to the page's handler of that name; its answer goes to the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callBack != null) {
                String callbackId = "java_" + (++mNextCallbackId);
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dispatchToPage(message);
    }

    public void setOnPageFinishedListener(onPageFinishedListener listener) {
        mOnPageFinishedListener = listener;
    }

    /** The app's chrome client gets every event; the progress bar keeps working. */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
    }

    /** The app's view client gets the page events; the bridge keeps working. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        mViewClient = client;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keeps the progress bar at the top of the visible part (it is null while WebView's own
        // constructor runs).
        if (mProgressBar == null) {
            super.onScrollChanged(l, t, oldl, oldt);
            return;
        }
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void dispatchToPage(JSONObject message) {
        if (deliverToPageHandler(message)) {
            return;
        }
        if (mBridgeReady) {
            evaluateJavascript(script(message), null);
        } else {
            mPendingMessages.add(message);
        }
    }

    private static String script(JSONObject message) {
        return "WebViewJavascriptBridge._handleMessageFromNative(" + jsText(message) + ");";
    }

    /**
     * Sends data to the app's handler of that name (or the default handler) as the page's
     * callHandler(name, data, responseCallback) does; the handler's answer goes to the callback.
     */
    public void callFromPage(String handlerName, String data, CallBackFunction responseCallback) {
        handlePageMessage(handlerName, data, responseCallback);
    }

    /**
     * Plays the page's handler of that name from Java: the app's callHandler(name, ...) reaches
     * it, including calls made before it was set, and its answer goes back to the app's callback.
     */
    public void registerPageHandler(String handlerName, BridgeHandler handler) {
        mPageHandlers.put(handlerName, handler);
        List<JSONObject> pending = new ArrayList<JSONObject>(mPendingMessages);
        for (JSONObject message : pending) {
            if (deliverToPageHandler(message)) {
                mPendingMessages.remove(message);
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        mPageHandlers.clear();
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        mPageHandlers.clear();
        super.reload();
    }

    /** A message to the page that a handler played from Java takes, on the main thread. */
    private boolean deliverToPageHandler(JSONObject message) {
        final BridgeHandler handler = mPageHandlers.get(message.optString("handlerName"));
        if (handler == null) {
            return false;
        }
        final String data = message.isNull("data") ? null : message.optString("data");
        final String callbackId = message.optString("callbackId", "");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        CallBackFunction callBack = mCallbacks.remove(callbackId);
                        if (callBack != null) {
                            callBack.onCallBack(answer);
                        }
                    }
                });
            }
        });
        return true;
    }

    /** JSON text that is also valid JavaScript (line and paragraph separators escaped). */
    private static String jsText(JSONObject json) {
        return json.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    private void onBridgeInstalled() {
        mBridgeReady = true;
        List<JSONObject> pending = new ArrayList<JSONObject>(mPendingMessages);
        mPendingMessages.clear();
        for (JSONObject message : pending) {
            evaluateJavascript(script(message), null);
        }
    }

    /** A message from the page to a Java handler; the answer goes back to the page's callback. */
    private void handlePageMessage(String handlerName, String data, final String callbackId) {
        handlePageMessage(handlerName, data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", answer == null ? JSONObject.NULL : answer);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                dispatchToPage(response);
            }
        });
    }

    private void handlePageMessage(String handlerName, String data, final CallBackFunction answer) {
        BridgeHandler handler = handlerName == null || handlerName.length() == 0 ? null : mHandlers.get(handlerName);
        if (handler == null) {
            handler = mDefaultHandler;
        }
        if (handler == null) {
            Log.w(TAG, "no handler for the page's message to '" + handlerName + "'");
            return;
        }
        handler.handler(data, answer != null ? answer : new CallBackFunction() {
            @Override
            public void onCallBack(String ignored) {
            }
        });
    }

    /** Called by the page's script, on a WebView thread: work is moved to the main thread. */
    private class JsInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageMessage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = mCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }

    private class BridgeViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mBridgeReady = false;
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(VISIBLE);
            if (mViewClient != null) {
                mViewClient.onPageStarted(view, url, favicon);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(GONE);
            evaluateJavascript(BRIDGE_JS, null);
            onBridgeInstalled();
            if (mViewClient != null) {
                mViewClient.onPageFinished(view, url);
            } else {
                super.onPageFinished(view, url);
            }
            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.onPageFinished();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mViewClient != null && mViewClient.shouldOverrideUrlLoading(view, request);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            mProgressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            if (mChromeClient != null) {
                mChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mChromeClient != null) {
                mChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return mChromeClient != null ? mChromeClient.onJsAlert(view, url, message, result)
                    : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mChromeClient != null ? mChromeClient.onJsConfirm(view, url, message, result)
                    : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mChromeClient != null ? mChromeClient.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
