/*
 * Shows the page at AppConstants.youtubeUrl in the layout's WebView, with JavaScript turned on.
 */
package com.obrolio.recipes.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.AppConstants;

/**
 * Opens the YouTube link from the menu reply in a WebView.
 */
public class YoutubeWebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_webview);

        WebView webView = (WebView) findViewById(R.id.youtubeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // youtubeUrl has no initializer, so it must be assigned before this screen opens.
        webView.loadUrl(AppConstants.youtubeUrl);
    }
}
