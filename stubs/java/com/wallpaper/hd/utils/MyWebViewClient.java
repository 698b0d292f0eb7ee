/* Stand-in for the com.wallpaper.hd.utils web helper (not served here): a WebViewClient that runs a callback whenever a page has finished loading. */
package com.wallpaper.hd.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    private final Runnable onPageFinished;

    public MyWebViewClient(Runnable onPageFinished) {
        this.onPageFinished = onPageFinished;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onPageFinished.run();
    }
}
