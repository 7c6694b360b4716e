package com.valtavik.library.view;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that keeps every link inside the same WebView by loading the target URL itself and
 * returning true. The request-based overload logs and swallows a loading failure and still reports
 * the navigation as handled.
 */
public final class HtmlWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView v, String url) {
        // return true if this did something
        v.loadUrl(url);
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
        // return true if this did something
        try {
            v.loadUrl(request.getUrl().toString());
        } catch (Exception e) {
            Log.e(
                    "HtmlDialog",
                    "Cannot open html link",
                    e);
        }
        return true;
    }

}
