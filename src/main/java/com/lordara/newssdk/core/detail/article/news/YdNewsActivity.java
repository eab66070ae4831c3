/*
 * Shows one news article in a web page screen. start packs the URL, doc id and page type into
 * intent extras, and initViews reads them back into fields. initViews also finds the WebView
 * before handing over to the superclass, which works from those fields.
 */
package com.lordara.newssdk.core.detail.article.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lordara.newssdk.R;

import lib.mvp.BasePresenter;
import news.sdk.core.ThemeConfig;
import news.webarticle.WebArticleActivity;

/**
 * The news article screen: loads the article URL in the page's WebView.
 */
public class YdNewsActivity extends WebArticleActivity<BasePresenter> {

    public String docId;

    public static void start(Activity activity, String docId, int pageType, String url) {
        Intent intent = new Intent(activity, YdNewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("doc_id", docId);
        intent.putExtra("page_type", pageType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that views created during onCreate pick it
        // up.
        setTheme(ThemeConfig.getInstance().themeRes);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_article;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        docId = intent.getStringExtra("doc_id");
        // Missing extra defaults to page type 1, the value NewsPortalFragment passes.
        pageType = intent.getIntExtra("page_type", 1);
        // The WebView must be assigned before super.initViews, which runs after it.
        webView = findViewById(R.id.web_view);
        super.initViews();
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
