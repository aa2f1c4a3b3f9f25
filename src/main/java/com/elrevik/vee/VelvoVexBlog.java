package com.elrevik.vee;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a blog post from a push notification. GcmBroadcastReceiver passes its address in the
 * "blog_url_notification" extra.
 */
public class VelvoVexBlog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links followed on the page stay in this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl(getIntent().getStringExtra("blog_url_notification"));
    }
}
