/*
 * Shows the terms of use from an HTML file in the app's assets, in a WebView under a toolbar whose
 * back icon closes the screen. onCreate must call setContentView before initToolbar and
 * setWebView, because both look up their views by id and would get null without the layout. Web
 * links tapped in the page open in an external browser instead of inside the WebView.
 */
package net.valrozo.valrozo.ui.user.termsofuse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.valrozo.valrozo.R;

import org.jetbrains.anko.IntentsKt;

public final class TermsOfUseActivity extends AppCompatActivity
{
    private void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.termsOfUse));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        WebView wv_tou = findViewById(R.id.wv_tou);
        wv_tou.getSettings().setLoadsImagesAutomatically(true);
        wv_tou.getSettings().setJavaScriptEnabled(true);
        wv_tou.getSettings().setUseWideViewPort(true);
        wv_tou.getSettings().setDomStorageEnabled(true);
        wv_tou.getSettings().setAllowFileAccess(true);
        wv_tou.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from also loading an http or https link it has
                // passed to the browser, while other schemes such as file pages return false and
                // load in place.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    IntentsKt.browse(TermsOfUseActivity.this, url, false);
                    return true;
                }
                return false;
            }
        });
        wv_tou.loadUrl("file:///android_asset/termsOfUse.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        initToolbar();
        setWebView();
    }
}
