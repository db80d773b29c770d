/*
 * Shows one hero's detail page in a WebView, starting with the stored copy. parseDetail is a
 * static check-and-extract step over raw HTML built on the regex helpers meta and find. showDetail
 * always reads from settings, so new content reaches the screen only after it has been stored.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.ChannelInfo;
import com.lorririo.warvideostation.hero.HeroCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One hero's detail page (extra "enName"): the stored page at once, then HeroDetailTask fetches a
 * fresh one, stores it and shows it. Pages reach the screen through the JavaScriptObject bridge,
 * registered as window.app.
 */
public class ActivityHeroDetail extends BaseActivity {
    static final String JS_NAME = "app";

    String heroName;
    WebView webView;
    private ProgressBar progressBar;

    /**
     * A detail page is valid for a hero when it names that hero in
     * {@code <meta name="hero" content="enName">}. Gives null for anything else, null included.
     */
    public static HeroData parseDetail(String html, String heroName) {
        // The regex match ignores case but equals does not: with heroName "Ashe", content="Ashe"
        // passes and content="ashe" gives null.
        if (TextUtils.isEmpty(html) || heroName == null || !heroName.equals(meta(html, "hero"))) {
            return null;
        }
        HeroData hero = new HeroData();
        hero.name = heroName;
        // Each field is group 1 of the first match, or null when the page lacks it, so an accepted
        // page may still carry null fields.
        hero.title = find(html, "<title>([^<]*)</title>");
        hero.description = meta(html, "description");
        hero.tags = meta(html, "keywords");
        hero.image = find(html, "<img[^>]*\\ssrc=\"([^\"]*)\"");
        hero.url = find(html, "<link[^>]*rel=\"canonical\"[^>]*href=\"([^\"]*)\"");
        return hero;
    }

    private static String meta(String html, String name) {
        // Attributes must be double-quoted with name before content, or nothing matches. name goes
        // into the pattern as is, so it must hold no regex metacharacters.
        return find(html, "<meta\\s+name=\"" + name + "\"\\s+content=\"([^\"]*)\"");
    }

    private static String find(String html, String regex) {
        // The pattern is compiled again on every call, and only the first match counts.
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(html);
        return m.find() ? m.group(1) : null;
    }

    /** Shows the page stored for this hero, if there is one. */
    void showDetail() {
        String html = App.getSettings().getFreeHeroDetail(heroName);
        if (!TextUtils.isEmpty(html)) {
            // The base URL is the hero's remote page formatted with heroName, so relative links
            // and images in the stored HTML resolve against it.
            webView.loadDataWithBaseURL(String.format(RemoteConfig.getHeroDetailUrl(), heroName), html, "text/html",
                    "UTF-8", null);
            // With nothing stored, the progress bar stays visible.
            progressBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    @Override
    protected void initViews() {
        super.initViews();
        heroName = getIntent().getStringExtra("enName");
        ChannelInfo hero = HeroCache.getInstance().get(heroName);
        // Falls back to the raw extra when HeroCache has no entry for it.
        titleText.setText(hero != null ? hero.cnName : heroName);
        headerBackButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.hero_webview);
        CommonUtils.setupWebView(webView);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JavaScriptObject(webView, this), JS_NAME);

        showDetail();
        new HeroDetailTask(this).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.activity_hero_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        cancelPendingLoad();
        super.onDestroy();
    }
}
