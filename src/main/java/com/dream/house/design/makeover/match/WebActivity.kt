/*
 * Shows a web page under a title bar with a back button: the title comes from the "s1" extra and
 * the URL from "s2", which start() packs into the launching intent. onCreate binds the views,
 * closes the screen when no URL was given, configures the WebView for JavaScript, storage and
 * page-wide layout, and loads the URL, with the progress bar hidden through a client callback.
 */
package com.dream.house.design.makeover.match

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.color.by.number.dreamer.wow.R
import com.wallpaper.hd.utils.MyWebViewClient

class WebActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web2)
        val title = findViewById<TextView>(R.id.title)
        val back = findViewById<ImageView>(R.id.nav_back)
        val webView = findViewById<WebView>(R.id.webview)
        val pb = findViewById<ProgressBar>(R.id.pb)

        val title1 = intent.getStringExtra("s1")
        val s2 = intent.getStringExtra("s2")

        // A missing or empty title leaves the layout's own text in place.
        if (!title1.isNullOrEmpty()) {
            title.text = title1
        }
        // Without a URL there is nothing to load, so the activity closes before any WebView setup.
        if (s2.isNullOrEmpty()) {
            finish()
            return
        }

        back.setOnClickListener { onBackPressed() }
        webView.settings.setDomStorageEnabled(true)
        webView.settings.setDatabaseEnabled(true)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setLoadWithOverviewMode(true)
        webView.settings.setUseWideViewPort(true)
        webView.settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webView.settings.setDisplayZoomControls(true)
        webView.requestFocus(View.FOCUS_DOWN)
        webView.webChromeClient = WebChromeClient()
        // The lambda given to MyWebViewClient posts to the main looper, so the progress bar is
        // hidden on the UI thread one second after the callback runs.
        webView.webViewClient = MyWebViewClient {
            try {
                Handler(Looper.getMainLooper()).postDelayed({
                    pb.visibility = View.GONE
                },1000)
            } catch (e: Exception) {
            }
        }
        webView.loadUrl(s2)
    }

    companion object {
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("s1", title)
            intent.putExtra("s2", url)
            context.startActivity(intent)
        }
    }
}
