/*
 * Full-screen web page whose title and address come from the starting Intent; the close button
 * finishes the activity.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;

/**
 * Shows the web page of the "url" extra under the "title" extra (user agreement, privacy policy).
 */
public class InstructionsActivity extends BaseActivity {
    private TextView title;
    private WebView webView;

    @Override
    protected int setViewId() {
        return R.layout.activity_instructions;
    }

    @Override
    protected void findView() {
        title = findViewById(R.id.instructions_title);
        webView = findViewById(R.id.instructions_web);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        title.setText(getIntent().getStringExtra("title"));
        // Setting a WebViewClient keeps link taps inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Loads the page once, in init; a missing "url" extra leaves the page empty.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void loadData() {
    }

    public void closeInstructions(View view) {
        finish();
    }
}
