/*
 * Shows one news article, chosen by the "id" intent extra. initViews shows the progress bar, hides
 * the WebView and the comment button, then starts NewsContentTask with the id. That task and
 * NewsDetailWebViewClient are given this activity and can reach its package-private views. The
 * comment button opens ActivityNewsComment with a URL built from the "comment" extra.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorririo.common.CommonUtils;
import com.lorririo.config.RemoteConfig;

public class ActivityNewsDetail extends BaseActivity implements View.OnClickListener {
    /**
     * These three are package-private and start out hidden, or in progressBar's case shown, until
     * other code changes them.
     */
    WebView contentWebView;
    ProgressBar progressBar;
    Button commentButton;
    private WebViewClient webClient = new NewsDetailWebViewClient(this);
    private String commentUrlArg;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();

        showBanner();

        titleText.setText(R.string.cn_more_news);
        headerBackButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        commentButton = (Button) findViewById(R.id.button_comment);
        commentButton.setOnClickListener(this);
        commentButton.setVisibility(View.GONE);

        contentWebView = (WebView) findViewById(R.id.news_detail_webview);
        contentWebView.setVisibility(View.GONE);

        CommonUtils.setupWebView(contentWebView);
        contentWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is off here, unlike the login and comment pages.
        contentWebView.getSettings().setJavaScriptEnabled(false);
        contentWebView.getSettings().setBuiltInZoomControls(false);
        contentWebView.getSettings().setSupportZoom(false);
        contentWebView.setWebViewClient(webClient);

        commentUrlArg = getIntent().getStringExtra("comment");

        String id = getIntent().getStringExtra("id");

        new NewsContentTask(this, id).startTask(new Object[0]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_comment) {
            String commentUrl = RemoteConfig.getNewsCommentUrlFormat();

            Intent intent = new Intent(this, ActivityNewsComment.class);
            // The extra fills the format's placeholder. For example, a format "X%sY" with the
            // extra "42" gives "X42Y".
            intent.putExtra("comment", String.format(commentUrl, commentUrlArg));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.activity_news_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, while the activity is still alive.
        cancelPendingLoad();
        super.onDestroy();
    }
}
