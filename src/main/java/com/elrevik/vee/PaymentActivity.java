package com.elrevik.vee;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Pays a placed order on the payment page. ApplyCouponsActivity passes the page address
 * ("payment_load_url", from the payment URL API) and the order id ("order_id", a Long). The page
 * gets the order id as the query parameter "orderId" and itself shows the outcome; when it has
 * loaded, its title becomes the screen title.
 */
public class PaymentActivity extends Activity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String paymentUrl = getIntent().getStringExtra("payment_load_url");
        long orderId = getIntent().getLongExtra("order_id", 0);

        // The caller starts this screen even when its request for the payment address failed.
        if (paymentUrl == null) {
            Toast.makeText(this, "Payment is not available right now. Please try again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        FrameLayout container = new FrameLayout(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = new ProgressBar(this);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(container);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                setTitle(view.getTitle());
            }
        });

        String url = Uri.parse(paymentUrl).buildUpon()
                .appendQueryParameter("orderId", String.valueOf(orderId)).build().toString();
        webView.loadUrl(url);
    }
}
