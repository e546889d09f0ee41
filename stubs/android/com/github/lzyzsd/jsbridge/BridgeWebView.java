/*
 * Stand-in for the JsBridge library's WebView (not served in the API the app calls). The page
 * calls a handler registered by name with window.bridge.callHandler(name, data), and receives the
 * handler's answer in its function onBridgeCallback(name, data). Data given to send() before the
 * page has loaded waits, and reaches the page's function onBridgeData(data) once it has.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final List<String> pending = new ArrayList<>();
    private boolean loaded;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "bridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                for (String data : pending) {
                    call("onBridgeData", data);
                }
                pending.clear();
            }
        });
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void send(String data) {
        if (loaded) {
            call("onBridgeData", data);
        } else {
            pending.add(data);
        }
    }

    @Override
    public void loadUrl(String url) {
        loaded = false;
        super.loadUrl(url);
    }

    private void call(String function, String... args) {
        StringBuilder script = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i == 0 ? "" : ",").append(JSONObject.quote(args[i]));
        }
        evaluateJavascript(script.append(')').toString(), null);
    }

    /** What the page sees as window.bridge; its calls come on another thread. */
    public class Bridge {
        @JavascriptInterface
        public void callHandler(final String name, final String data) {
            post(() -> {
                BridgeHandler handler = handlers.get(name);
                if (handler != null) {
                    handler.handler(data, answer -> call("onBridgeCallback", name, answer));
                }
            });
        }
    }
}
