/*
 * Shows a bundled HTML page in a WebView under a toolbar whose back arrow closes the screen.
 * onCreate inflates the layout first, then sets up the toolbar and the web view, since both look
 * up views in it. Links to http or https addresses open in an external browser rather than inside
 * the view.
 */
package net.valrozo.valrozo.ui.user.abouteapis;

import org.jetbrains.anko.IntentsKt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import net.valrozo.valrozo.R_2;

public final class AboutEAPIsActivity extends AppCompatActivity
{
    private void initToolbar()
    {
        Toolbar toolbar = findViewById(R_2.id.toolbar);
        toolbar.setTitle(getString(R_2.string.aboutEAPIs));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R_2.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        WebView wv_abouteapis = findViewById(R_2.id.wv_abouteapis);
        wv_abouteapis.getSettings().setLoadsImagesAutomatically(true);
        wv_abouteapis.getSettings().setJavaScriptEnabled(true);
        wv_abouteapis.getSettings().setUseWideViewPort(true);
        wv_abouteapis.getSettings().setDomStorageEnabled(true);
        // The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and kept in the app's cache
        // directory. LOAD_CACHE_ELSE_NETWORK makes cached copies win over fetching.
        wv_abouteapis.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        File appCachePath = getCacheDir();
        if (!appCachePath.exists()) {
            appCachePath.mkdirs();
        }
        wv_abouteapis.getSettings().setAppCachePath(appCachePath.getPath());
        wv_abouteapis.getSettings().setAllowFileAccess(true);
        wv_abouteapis.getSettings().setAppCacheEnabled(true);
        wv_abouteapis.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_abouteapis.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled here. Any other scheme, and
                // a null URL, returns false and loads in place.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    IntentsKt.browse(AboutEAPIsActivity.this, url, false);
                    return true;
                }
                return false;
            }
        });
        // The client is set before this load, so link taps on the asset page already go through
        // the override above.
        wv_abouteapis.loadUrl("file:///android_asset/aboutEAPIs.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R_2.layout.activity_about_eapis);
        initToolbar();
        setWebView();
    }
}
