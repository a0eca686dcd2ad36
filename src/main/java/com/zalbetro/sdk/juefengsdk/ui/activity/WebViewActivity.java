/*
 * Shows one web page chosen from intent extras, with a progress bar and a close button that
 * finishes the activity. initComponent tries "URL" first and appends the session token and an
 * optional closeTag. Otherwise it falls back to "LUNTAN" and then "wxUrl", which load unchanged.
 * setNewProgress and hideProgressBar are public so code outside the activity can drive the bar
 * during loading.
 */
package com.zalbetro.sdk.juefengsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.ui.base.BaseActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.XWebView;

/**
 * H5页面：用户中心、客服、论坛、充值记录、微信支付等，地址由 "URL"、"LUNTAN" 或 "wxUrl" 传入
 */
public class WebViewActivity extends BaseActivity {
    private ProgressBar mProgressBar;
    private XWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which onCreateView calls, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // onCreateView runs the BaseActivity template, so findWidgets has set mWebView before
        // initComponent loads the address.
        super.onCreateView(ResourceIds.getLayoutId(this, "sdk_activity_webview"));
    }

    @Override
    protected void findWidgets() {
        mProgressBar = findView(ResourceIds.getViewId(this, "sdk_web_progress"));
        mWebView = findView(ResourceIds.getViewId(this, "sdk_web_view"));
    }

    @Override
    protected void initComponent() {
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            // "URL" pages end in "?": the player's token, then closeTag when the caller passed one
            url += "token=" + UserSettings.getSession();
            // For example, "page.html?" with session "abc" becomes "page.html?token=abc", and a
            // closeTag of "x" adds "&closeTag=x".
            String closeTag = getIntent().getStringExtra("closeTag");
            if (closeTag != null) {
                url += "&closeTag=" + closeTag;
            }
        }
        // Only "URL" addresses get the token. The other two extras are loaded exactly as passed.
        if (url == null) {
            url = getIntent().getStringExtra("LUNTAN");
        }
        if (url == null) {
            url = getIntent().getStringExtra("wxUrl");
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void initListener() {
        findViewById(ResourceIds.getViewId(this, "sdk_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setNewProgress(int progress) {
        // Visibility is reset on every call, so progress reported after hideProgressBar makes the
        // bar visible again.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }
}
