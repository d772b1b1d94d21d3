/*
 * Shows one web page in a plain WebView that fills the screen. launch packs the address into the
 * intent, and onCreate reads it back under the same key.
 */
package com.tencent.wegame.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** 网页：打开 url */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    companion object {
        private const val KEY_URL = "url"

        fun launch(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(KEY_URL, url)
            // A context that is not an activity, such as the application, has no task to start
            // into, so without the new-task flag startActivity fails.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
