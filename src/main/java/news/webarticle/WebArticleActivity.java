/*
 * Base screen for web articles: it hosts a LiteWebView, a progress bar, an overlay ad driven by a
 * countdown animator, and feed ads that float over the page at offsets the page reports. initViews
 * wires the views and the animator, then loads feed and interstitial ads if the config and a
 * random draw allow them. initWebView configures the WebView and loads url, so webView and url
 * must already be assigned by then. Feed ads are placed by refreshAds only once both the loaded
 * ads (nativeAds) and the page script's positions (adPositions) exist. The two arrive in either
 * order, so each arrival calls refreshAds. Subclasses supply shouldOverrideUrl and onPageFinished,
 * and the lifecycle methods pause and resume the WebView and the animator together.
 */
package news.webarticle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import news.base.BaseActivity;
import ad.adapter.AdManager;
import news.sdk.core.ConfigManager;
import news.sdk.core.DataReporter;
import news.sdk.core.OverlayView;
import news.sdk.core.web.client.LiteDownloadListener;
import news.web.client.LiteWebChromeClient;
import news.web.client.LiteWebViewClient;

import com.lordara.newssdk.R;
import com.lordara.diary.WebActivity;
import com.lordara.newssdk.core.detail.article.news.YdNewsActivity;
import com.lordara.newssdk.core.newweb.LiteWebView;
import com.lordara.newssdk.widget.cardview.linkin.AdContainer;
import com.lordara.newssdk.widget.views.AdFrameLayout;

import com.google.gson.Gson;
import lib.model.AdConfig;
import lib.model.JsAdData;
import lib.model.ReportData;
import lib.mvp.BasePresenter;
import lib.util.DisplayUtil;
import app.util.HashUtils;
import lib.util.SessionTimer;
import lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class WebArticleActivity<P extends BasePresenter>
        extends BaseActivity<P> implements LiteWebChromeClient.ProgressListener {

    public LiteWebView webView;
    public String url;
    public ProgressBar progressBar;
    public AdFrameLayout topAdContainer;
    public AdFrameLayout bottomAdContainer;
    public FrameLayout contentRoot;
    public String pageTitle;
    public int pageType;
    /**
     * One animator serves every overlay ad: its fraction runs from 0 to 1 over countdownSeconds
     * seconds, and showAdView restarts it for each new ad.
     */
    public ValueAnimator countdownAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Index i here matches index i in adContainers, one entry per loaded feed ad; the entry stays
     * 0 until that container is laid out with a height. The 3 is only a capacity hint.
     */
    public List<Integer> adHeights = new ArrayList<>(3);
    public List<AdContainer> adContainers = new ArrayList<>(3);

    public int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public boolean adShown;
    /**
     * paused lets showAdView freeze an animator started while the screen is in the background;
     * pageLoaded makes the load report fire once per activity.
     */
    public boolean paused, pageLoaded;
    public OverlayView currentAdView;
    public int countdownSeconds;
    /**
     * Animator play time at the last scroll or ad show; the update listener pauses the countdown
     * once adInterval seconds have passed since this mark.
     */
    public long playTimeOffset;
    public int adInterval;
    public Object adExtra;
    public boolean notIntercept;
    public List<AdManager.FeedAd> nativeAds;
    /**
     * Vertical offsets in dp parsed from the article script's result, one per feed ad slot.
     */
    public List<Integer> adPositions;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // A missing intent counts as false, so links are intercepted by default.
        notIntercept = intent != null && intent.getBooleanExtra("not_intercept", false);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        topAdContainer = findViewById(R.id.express_top_container);
        bottomAdContainer = findViewById(R.id.express_bottom_container);
        contentRoot = findViewById(R.id.web_root);
        topAdContainer.setAdVisibilityCallBack(new AdFrameLayout.AdVisibilityCallBack() {
            @Override
            public void onAdVisible(View adView) {
                // The first time the ad becomes visible, the container is tagged with a hash of
                // the current time; later visibility callbacks keep that tag. The cast expects the
                // tag to be a String or null.
                if (TextUtil.isEmpty((String) topAdContainer.getTag())) {
                    topAdContainer.setTag(HashUtils.hash("" + System.currentTimeMillis()));
                }
            }
        });
        bottomAdContainer.setAdVisibilityCallBack(new AdFrameLayout.AdVisibilityCallBack() {
            @Override
            public void onAdVisible(View adView) {
                if (TextUtil.isEmpty((String) bottomAdContainer.getTag())) {
                    bottomAdContainer.setTag(HashUtils.hash("" + System.currentTimeMillis()));
                }
            }
        });

        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 更新进度条和文本内容
                if (null != currentAdView) {
                    float percent = valueAnimator.getAnimatedFraction();
                    currentAdView.setAlpha(percent, countdownSeconds);
                    // Example: adInterval 5 and playTimeOffset 2000 ms pause the countdown once
                    // play time reaches 7000 ms; a scroll resumes it and moves the offset forward.
                    if (isAdEnabled() && valueAnimator.getCurrentPlayTime() - playTimeOffset >= adInterval * 1000L) {
                        valueAnimator.pause();
                    }
                }
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {

            private long startTime = 0L;

            @Override
            public void onAnimationStart(Animator animator) {
                if (null != currentAdView) {
                    startTime = System.currentTimeMillis();
                    // bind runs at the start of every run of the animator, so each showAdView call
                    // rebinds the current overlay with its extra data.
                    currentAdView.bind(adExtra);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        if (shouldShowArticleAds()) {
            // Without a configured feed pid the fixed fallback pid is used.
            String articlePid = ConfigManager.Holder.instance.getConfig().feedPid;
            if (null == articlePid) {
                articlePid = "f2";
            }

            // Feed ads are requested at the full screen width in dp; the interstitial below uses
            // 50 dp less.
            float feedWidth = DisplayUtil.px2dp(this, DisplayUtil.getScreenWidth());
            final List<Double> articleMisses = ConfigManager.Holder.instance.getConfig().adConfig.getArticleMisses();
            // One ad is requested per miss probability, and the callback reads
            // articleMisses.get(i) for each returned ad, so it relies on getting no more ads than
            // entries.
            AdManager.getInstance().loadFeedAds(this, articlePid, feedWidth, articleMisses.size(), new AdManager.FeedListener() {
                @Override
                public void onAdLoad(List<AdManager.FeedAd> feedAds) {
                    // Each ad gets its own container and a zero height slot, and is rendered into
                    // the container before the container is placed on the page.
                    for (int i = 0; i < feedAds.size(); i++) {
                        final AdContainer container = new AdContainer(WebArticleActivity.this);
                        container.setMissProbability(articleMisses.get(i));
                        container.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));
                        adContainers.add(container);
                        adHeights.add(0);
                        feedAds.get(i).render(container);
                    }
                    nativeAds = feedAds;

                    // Places the ads now if the page script already reported positions; otherwise
                    // the page-finished callback does it later.
                    refreshAds();
                }

                @Override
                public void onError(String pid, int code, String error) {

                }

                @Override
                public void onAdShow(String pid) {

                }

                @Override
                public void onAdClose(String pid) {

                }

                @Override
                public void onAdClick(String pid) {

                }
            });
        }

        if (shouldShowInterstitialAd()) {
            String interPid = ConfigManager.Holder.instance.getConfig().interPid;
            if (null == interPid) {
                interPid = "i99";
            }
            float interWidth = DisplayUtil.px2dp(this, DisplayUtil.getScreenWidth()) - 50;
            AdManager.getInstance().loadInterstitial(this, interPid, interWidth, new AdManager.InterstitialListener() {
                @Override
                public void onAdLoad(String pid) {

                }

                @Override
                public void onError(String pid, int code, String error) {

                }

                @Override
                public void onAdShow(String pid) {

                }

                @Override
                public void onAdClose(String pid) {

                }

                @Override
                public void onAdClick(String pid) {

                }
            });
        }
    }

    private boolean shouldShowInterstitialAd() {
        AdConfig config = ConfigManager.Holder.instance.getConfig().adConfig;
        // Math.random is in [0, 1), so an inter rate of 0.3 shows the interstitial on about 30% of
        // openings; 0 or less never shows it and 1 or more always does.
        return ConfigManager.Holder.instance.getConfig().adEnabled && Math.random() < config.getInterAd();
    }

    private boolean shouldShowArticleAds() {
        AdConfig config = ConfigManager.Holder.instance.getConfig().adConfig;
        // Feed ads need page type 1, ads enabled, at least one miss probability and a non-empty
        // page script, because positions come only from that script.
        return 1 == pageType
                && ConfigManager.Holder.instance.getConfig().adEnabled && config.getArticleMisses() != null
                && !config.getArticleMisses().isEmpty() && !TextUtil.isEmpty(config.getJs());
    }

    @Override
    public void onDestroy() {
        // Views are detached before the feed ads and the WebView they sit in are destroyed.
        contentRoot.removeAllViews();
        if (nativeAds != null) {
            for (AdManager.FeedAd nativeAd : nativeAds) {
                nativeAd.destroy();
            }
        }

        if (null != webView) {
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }

        // Only a started animator is paused; an animator that never ran is left alone.
        if (countdownAnimator.isStarted()) {
            countdownAnimator.pause();
        }
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
        SessionTimer.touch();
        // An animator paused by the interval check is resumed here as well, but since
        // playTimeOffset is unchanged, the next frame pauses it again.
        if (countdownAnimator.isPaused()) {
            countdownAnimator.resume();
            new Object() {
                public void startCountdown(int sec, int intervalInSec, Object extra) {
                    countdownSeconds = sec;
                    adInterval = intervalInSec;
                    adExtra = extra;
                    playTimeOffset = 0L;
                    countdownAnimator.setDuration(sec * 1000L);
                    countdownAnimator.start();
                }
            };
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 显示广告浮层并开始倒计时。
     */
    private void showAdView(final OverlayView adView,
                            ViewGroup.LayoutParams layoutParams,
                            final int sec,
                            final int intervalInSec,
                            final Object adExtra) {
        this.adExtra = adExtra;
        this.currentAdView = adView;
        this.countdownSeconds = sec;
        this.adInterval = intervalInSec;
        this.playTimeOffset = countdownAnimator.getCurrentPlayTime();
        // The overlay sits on top of the article inside contentRoot.
        contentRoot.addView(adView, layoutParams);
        countdownAnimator.setDuration(sec * 1000L);
        SessionTimer.touch();
        countdownAnimator.start();
        // If the screen is in the background, the countdown starts frozen and runs only after
        // onResume.
        if (paused) {
            countdownAnimator.pause();
        }
    }

    public void setScreenOrientation(boolean portrait) {
        // The stored value and the requested orientation always match.
        orientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initWebView() {
        setupWebView(WebArticleActivity.this, webView);
        loadArticleUrl();
        // Each scroll resumes a paused countdown and moves playTimeOffset to the current play
        // time, so the interval counts from the last scroll.
        webView.setOnScrollChangeCallback(new LiteWebView.OnScrollChangeCallback() {

            @Override
            public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {

                if (isAdEnabled()) {
                    if (countdownAnimator.isPaused()) {
                        countdownAnimator.resume();
                    }
                    playTimeOffset = countdownAnimator.getCurrentPlayTime();
                }
            }
        });
    }

    public boolean isLongClickEnabled() {
        return true;
    }

    private void setupWebView(Activity context, final LiteWebView web) {
        // The guard checks the arguments, but the body that follows works on the webView field.
        if (context == null || web == null) {
            return;
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // Zoom stays off even though the built-in controls are enabled, because
        // setSupportZoom(false) disables zooming itself.
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultFontSize(18);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // The existing user agent is kept, with " newssdk" appended.
        settings.setUserAgentString(settings.getUserAgentString() + " newssdk");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The chrome client is also stored on the view, and setChromeClientCallback routes its
        // progress to onProgress here.
        webView.setWebChromeClient(webView.chromeClient = new LiteWebChromeClient());
        webView.setWebViewClient(new LiteWebViewClient(webView));
        webView.setDownloadListener(new LiteDownloadListener(webView));
        webView.setChromeClientCallback(this);
        webView.setReloadUrlListener(new LiteWebView.ReloadUrlListener() {
            @Override
            public boolean onReload() {
                // A reload request always goes back to the article's own url, not to the page
                // currently shown.
                webView.loadUrl(url);
                return true;
            }
        });

        web.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Long clicks stay on by default; a subclass returning false gets a listener that consumes
        // every long click.
        if (!isLongClickEnabled()) {
            web.setLongClickable(false);
            web.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        web.setPageLoadListener(new LiteWebView.PageLoadListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The "300004" report with the url under "i" is sent for the first finished load
                // only, and only for page type 1.
                if (!pageLoaded) {
                    pageLoaded = true;

                    if (1 == pageType) {
                        DataReporter reporter = DataReporter.getInstance();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("i", WebArticleActivity.this.url);
                        reporter.upload(new ReportData<>("300004", reporter.reportConfig.appId, params));
                    }
                }

                // The title is stored before the subclass hook so the hook can read pageTitle.
                pageTitle = web.getTitle();
                WebArticleActivity.this.onPageFinished(view, url);

                // The ad script is run after every finished load, and its result replaces
                // adPositions each time.
                String articleJs = ConfigManager.Holder.instance.getConfig().adConfig.getJs();
                if (!TextUtil.isEmpty(articleJs)) {
                    webView.evaluateJavascript(articleJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String resultValue) {
                            // evaluateJavascript returns the text "null" when the script yields
                            // nothing, so that case is skipped like an empty result.
                            if (!TextUtil.isEmpty(resultValue) && !"null".equals(resultValue)) {
                                JsAdData adData;
                                try {
                                    // A result that is not valid JSON for JsAdData is dropped,
                                    // leaving the earlier positions in place.
                                    adData = new Gson().fromJson(resultValue, JsAdData.class);
                                } catch (Exception e) {
                                    return;
                                }

                                adPositions = adData.getPos();
                                if (adPositions != null && !adPositions.isEmpty()) {
                                    refreshAds();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With interception off, the WebView loads every link itself.
                if (notIntercept) {
                    return false;
                }

                if (!TextUtil.isEmpty(url)) {
                    Uri urlUri = Uri.parse(url);
                    List<String> pathSegments = urlUri.getPathSegments();
                    if (pathSegments != null && pathSegments.size() > 0) {
                        String firstPath = pathSegments.get(0);
                        if (!TextUtil.isEmpty(firstPath) && firstPath.equals("article") && pathSegments.size() > 1) {
                            String contentId = pathSegments.get(1);
                            // Ids containing "V_" open the article screen as page type 1, and this page is closed.
                            // Other ids open the news screen on top.
                            if (!contentId.contains("V_")) {
                                YdNewsActivity.start(WebArticleActivity.this, contentId, 0, url);
                            } else {
                                YdNewsActivity.start(WebArticleActivity.this, contentId, 1, url);
                                finish();
                            }
                        } else {
                            // Any other link, including one with no path, opens in the generic web
                            // screen.
                            WebActivity.Companion.open(WebArticleActivity.this, url);
                        }
                    } else {
                        WebActivity.Companion.open(WebArticleActivity.this, url);
                    }
                }

                // Whatever was opened above, the subclass decides whether the WebView itself also
                // loads the link.
                return WebArticleActivity.this.shouldOverrideUrl(view, url);
            }
        }
        );
    }

    private void refreshAds() {
        if (null == webView) {
            return;
        }
        if (null != nativeAds && null != adPositions) {
            // Only pairs present in both lists are placed: 3 ads and 2 positions place the first
            // two containers.
            for (int i = 0; i < Math.min(nativeAds.size(), adPositions.size()); i++) {
                final int index = i;
                final AdContainer adContainer = adContainers.get(i);
                // A container placed by an earlier call (the page can finish more than once) is
                // left where it is, with its listeners.
                if (null != adContainer.getParent()) {
                    continue;
                }
                // The first placement uses only the dp offset; the layout listener later adds the
                // heights of earlier ads.
                adContainer.setTranslationY(DisplayUtil.dp2px(this, adPositions.get(i)));

                webView.addView(adContainer);
                adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (adContainer.getHeight() > 0) {
                            // Each stored height adds 60 px per slot index: a 250 px ad stores 310
                            // at index 0 and 370 at index 1.
                            int adHeight = adContainer.getHeight() + (index + 1) * 60;

                            adHeights.set(index, adHeight);
                            int newMarginTop = DisplayUtil.px2dp(WebArticleActivity.this, adHeight);
                            if (null != webView) {
                                // The page function setMarginTop gets the slot index and the
                                // height converted to dp, as a quoted "Npx" string.
                                webView.loadUrl("javaScript:setMarginTop(" + index + ",\"" + newMarginTop + "px\")");
                            }

                            // Later containers move to their own offset plus the heights of all
                            // earlier slots: with density 2, position 400 dp and adHeights[0] of
                            // 310, slot 1 lands at 800 + 310 = 1110 px.
                            for (int j = index + 1; j < Math.min(nativeAds.size(), adPositions.size()); j++) {
                                int translateY = DisplayUtil.dp2px(WebArticleActivity.this, adPositions.get(j));
                                for (int k = 0; k < j; k++) {
                                    translateY += adHeights.get(k);
                                }
                                adContainers.get(j).setTranslationY(translateY);
                            }
                        }
                    }
                });

                adContainer.setOnInterceptTouchEventListener(new AdContainer.OnInterceptTouchEventListener() {
                    private float lastY = -1;

                    @Override
                    public void onInterceptTouch(MotionEvent event) {
                        if (MotionEvent.ACTION_MOVE == event.getAction()) {
                            float densityY = DisplayUtil.px2dp(WebArticleActivity.this, event.getRawY());
                            if (lastY >= 0) {
                                // The cast applies before doubling: lastY 300.7 and a new y of
                                // 290.2 give (int) 10.5 = 10, so the page scrolls 20.
                                int delta = (int) (lastY - densityY) * 2;
                                // A move that would scroll above the top pins the page at 0; moves
                                // of 100 or more are dropped.
                                if (webView.getScrollY() + delta < 0) {
                                    webView.scrollTo(0, 0);
                                } else if (Math.abs(delta) < 100) {
                                    webView.scrollBy(0, delta);
                                }
                            }
                            // lastY is never reset between gestures, so the first move of a new
                            // drag measures from the last drag's end, and the 100 cap drops that
                            // jump.
                            lastY = densityY;
                        }
                    }
                });
            }
        }
    }

    public abstract boolean shouldOverrideUrl(WebView view, String url);

    private boolean isAdEnabled() {
        // Page type 2 never runs the interval pause, and an adInterval of 0 or less turns it off.
        return 2 != pageType && adInterval > 0;
    }

    public abstract void onPageFinished(WebView view, String url);

    @Override
    public void onProgress(WebView view, int newProgress) {
        progressBar.setVisibility(View.VISIBLE);
        // At 99 or 100 the bar is hidden; every lower value makes it visible again and updates it.
        if (newProgress > 98) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(newProgress);
        }
    }

    public void loadArticleUrl() {
        // Does nothing without a WebView or a non-empty url.
        if (null != webView && !TextUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the screen only when no earlier page
        // exists.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
