/*
 * Configures a WebView for SDK pages: JavaScript and DOM storage are on, loads skip the cache, a
 * JavaScript bridge is registered as "dlb", and two clients handle links and page progress. Web
 * links stay in this view, other schemes go to an outside app, and load progress is passed to the
 * hosting WebViewActivity. The activity field is read only from those client callbacks, so
 * initSettings can run before the constructor assigns it.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;

public class XWebView extends WebView {
    
    private Activity activity;

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) context;
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
        activity = (Activity) context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false); // 当webview调用requestFoucs时为webview设置节点
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, even though app cache and DOM storage
        // are enabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.addJavascriptInterface(new JsBridge(), "dlb");
        this.setWebChromeClient(new ProgressClient());
        this.setWebViewClient(new LinkClient());
    }

    private class LinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load in this same view and are reported as handled, so no
            // outside browser opens.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            }
            // Other schemes become a browsable VIEW intent with component and selector cleared, so
            // only an app that declares itself for such links can pick it up.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles this link, so the page stays as it is.
            }
            // True is returned whether or not an app was found, so the WebView never tries to load
            // the non-web scheme itself.
            return true;
        }
    }

    private class ProgressClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is passed on only when the host is a WebViewActivity; at 100 the progress
            // bar is hidden as well.
            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).setNewProgress(newProgress);
                if (newProgress == 100) {
                    ((WebViewActivity) activity).hideProgressBar();
                }
            }
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void login() {

        }

        @JavascriptInterface
        public void launchGame() {

        }

        @JavascriptInterface
        public void uploadQrCodeImg(String imgBase64) {

        }
    }
}
