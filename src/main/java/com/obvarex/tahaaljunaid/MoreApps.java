package com.obvarex.tahaaljunaid;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the store's page of the developer's apps.
 */
public class MoreApps extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        WebView webView = findViewById(R.id.webview);
        // With a WebViewClient set, links open inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://play.google.com/store/apps/developer?id=com.obvarex.tahaaljunaid");
    }
}
