package com.lordara.diary;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.FileProvider;
import androidx.room.Room;

import adcore.init.AdReporter;
import adcore.init.AdSession;
import adcore.log.AdLog;
import adcore.util.AdChecks;
import adcore.util.AdPackageUtils;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.lordara.diary.database.AppDataBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import d.c1.g_2;
import d.z0.e_2;

import g.d_2;
import g.s.c.f_2;
import g.s.c.h_2;
import g.s.c.i_2;

import lib.kit.base.util.CommonUtils;
import ad.adapter.AdConfig;
import ad.adapter.AdManager;
import app.ui.HeaderViewFactory;
import app.ui.RefreshLayoutInitializer;
import app.ui.StatusBarColorizer;
import app.ui.UpdateTimeFooterFactory;
import app.data.note.NoteDao;
import news.sdk.core.ConfigManager;
import news.sdk.core.DataReporter;
import lib.sdk.news.NewsConfig;
import lib.sdk.news.NewsSettings;
import lib.sdk.video.SdkConfig;
import videosdk.view.VideoSdk;

import newscore.ads.NewsAdLoader;
import newscore.log.NewsLog;
import newscore.report.ReportEvent;
import newscore.store.ParamEditor;
import newscore.track.NewsSessionTracker;
import newscore.track.NewsTracker;
import newscore.util.DeviceUtils;
import newscore.util.NewsCache;
import newscore.util.NewsChecks;
import newscore.util.NewsNetwork;
import newscore.util.NewsPackageUtils;
import newscore.util.NewsParams;
import newscore.util.NewsRuntime;
import newscore.util.NewsStorage;
import newscore.util.NewsTasks;

import videosdk.VideoReporter;
import videocore.init.VideoSession;
import videocore.log.VideoLog;
import videocore.util.VideoChecks;
import videocore.util.VideoPackageUtils;

import java.io.File;
import java.util.HashMap;

public final class App extends Application {

    public static final Companion Companion = new Companion(null);
    public static Application instance;
    public static Handler mainHandler;
    /**
     * Both are built on first getValue. The DAO is taken from databaseLazy, so every DAO comes
     * from the one database.
     */
    public static final g.d_2 databaseLazy = CommonUtils.lazy(AppDatabaseHolder.INSTANCE);
    public static final g.d_2 userDaoLazy = CommonUtils.lazy(UserDaoHolder.INSTANCE);

    public static final class Companion {

        public Companion(f_2 marker) {
        }

        /**
         * Valid only after onCreate has stored the handler. Earlier calls end by throwing instead
         * of returning null.
         */
        public final Handler getHandler() {
            Handler handler = mainHandler;
            if (handler != null) {
                return handler;
            }
            h_2.b("handler");
            throw null;
        }

        /**
         * Same rule: before onCreate stores the instance, this throws rather than returning null.
         */
        public final Application getApplication() {
            Application application = instance;
            if (application != null) {
                return application;
            }
            h_2.b("instance");
            throw null;
        }

        public final NoteDao getUserDao() {
            g.d_2 userDaoLazy = App.userDaoLazy;

            return (NoteDao) userDaoLazy.getValue();
        }
    }

    public static final class AppDatabaseHolder extends i_2<AppDataBase> implements g.s.b.a<AppDataBase> {

        public static final AppDatabaseHolder INSTANCE = new AppDatabaseHolder();

        public AppDatabaseHolder() {
            super(0);
        }

        @Override
        public final AppDataBase invoke() {
            // This needs the Application from onCreate, so the first access must come after it.
            // "diary" is the Room file name, and renaming it opens a new, empty database.
            return (AppDataBase) Room.databaseBuilder(App.Companion.getApplication(), AppDataBase.class, "diary").build();
        }
    }

    public static final class UserDaoHolder extends i_2<NoteDao> implements g.s.b.a<NoteDao> {

        public static final UserDaoHolder INSTANCE = new UserDaoHolder();

        public UserDaoHolder() {
            super(0);
        }

        @Override
        public final NoteDao invoke() {
            d_2 databaseLazy = App.databaseLazy;

            return ((AppDataBase) databaseLazy.getValue()).userDao();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first because the Companion getters and the lazy database read these fields.
        instance = this;
        // No Looper is given, so the handler binds to the thread running onCreate, the main
        // thread.
        mainHandler = new Handler();

        registerActivityLifecycleCallbacks(new StatusBarColorizer(this));

        // These defaults apply only to refresh layouts created after these calls, so they must be
        // set before any screen inflates one.
        SmartRefreshLayout.setDefaultRefreshInitializer(RefreshLayoutInitializer.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(UpdateTimeFooterFactory.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(HeaderViewFactory.INSTANCE);

        // ad sdk
        AdManager adManager = AdManager.getInstance();
        Context appContext = getApplicationContext();

        // config
        AdConfig config = new AdConfig();
        config.key = "APP_ID_PLACEHOLDER";
        config.value = null;
        config.cached = false;
        config.canPreload = false;
        config.canShow = false;
        if (adManager == null) {
            throw null;
        }
        AdLog.setLevel(6);
        AdChecks.requireNonNull(config, "context");
        AdChecks.requireNonNull(config, "config");
        // The flag is set before the rest of the ad setup. The video and news blocks below read
        // it, so this block has to run first.
        adManager.initialized = true;
        adManager.handler = new Handler();
        Context adContext = appContext.getApplicationContext();
        Bundle adMetaData = AdPackageUtils.getMetaData(adContext);
        if (adMetaData != null) {
            // Manifest meta-data AD_SDK_TEST, when present, overrides canShow. Otherwise it stays
            // false.
            config.canShow = adMetaData.getBoolean("AD_SDK_TEST", config.canShow);
        }
        adManager.config = config;
        // canPreload is false above, so this check is skipped. With it true, startup fails unless
        // both FileProvider authorities map these paths.
        if (config.canPreload) {
            // the ad download folders must be exposed through the app's file providers
            File downloadFile = new File(adContext.getExternalCacheDir() + "/com_qq_e_download/test");
            Uri downloadUri = null;
            try {
                // getUriForFile throws when no configured path covers the file. The catch leaves
                // the URI null, so the check below fails with its own message.
                downloadUri = FileProvider.getUriForFile(adContext,
                        adContext.getPackageName() + ".fileprovider", downloadFile);
                AdLog.log("adsdk", "check file provider: uri=" + downloadUri);
            } catch (Exception ignored) {
            }
            if (downloadUri == null || !downloadUri.toString().endsWith("/gdt_sdk_download_path1/test")) {
                throw new IllegalArgumentException("FileProvider \u672a\u6b63\u786e\u914d\u7f6e\uff0c\u8bf7\u53c2\u7167 AdSdk \u63a5\u5165\u6587\u6863\u3010\u5168\u5c40\u914d\u7f6e\u3011\u4e4b\u3010provider \u914d\u7f6e\u3011\u8fdb\u884c\u914d\u7f6e");
            }
            File filesDownloadFile = new File(adContext.getExternalFilesDir(null) + "/Download/test");
            Uri filesDownloadUri = null;
            try {
                filesDownloadUri = FileProvider.getUriForFile(adContext,
                        adContext.getPackageName() + ".TTFileProvider", filesDownloadFile);
                AdLog.log("adsdk", "check file provider: uri=" + filesDownloadUri);
            } catch (Exception ignored) {
            }
            // && binds tighter than ||, so this throws when the URI is null or ends with neither
            // accepted suffix.
            if (filesDownloadUri == null || !filesDownloadUri.toString().endsWith("/tt_external_files_download/test")
                    && !filesDownloadUri.toString().endsWith("/external_files_path/test")) {
                throw new IllegalArgumentException("FileProvider \u672a\u6b63\u786e\u914d\u7f6e\uff0c\u8bf7\u8054\u7cfb AdSdk \u6280\u672f\u4eba\u5458");
            }
        }
        AdSession.getInstance().init(adContext, adManager.config);
        AdReporter.getInstance().setConfig(adManager.config);
        e_2.b adImageConfig = new e_2.b(adContext);
        adImageConfig.b(3);
        adImageConfig.b();
        adImageConfig.a(new d.q0.c_2());
        // 52428800 is 50 × 1024 × 1024.
        adImageConfig.a(52428800);
        adImageConfig.a(g_2.LIFO);
        if (adManager.config.canPreload) {
            adImageConfig.d();
        }
        d.z0.d_2.b().a(adImageConfig.a());
        adManager.start(adContext, null);
        AdReporter.getInstance().start(adContext);


        // video sdk
        VideoSdk videoSdk = VideoSdk.Holder.INSTANCE;
        Context videoAppContext = getApplicationContext();

        // config
        SdkConfig videoConfig = new SdkConfig();
        videoConfig.appId = "APP_ID_PLACEHOLDER";
        videoConfig.extra = null;
        videoConfig.params = null;
        videoConfig.playOnMobileNetwork = true; // 是否允许非 WiFi 环境播放视频
        videoConfig.logEnabled = false; // 是否显示日志
        videoConfig.testMode = false;
        if (videoSdk == null) {
            throw null;
        }
        VideoLog.setLevel(6);
        VideoChecks.requireNonNull(videoConfig, "context");
        VideoChecks.requireNonNull(videoConfig, "config");
        Context videoContext = videoAppContext.getApplicationContext();
        Bundle videoMetaData = VideoPackageUtils.getMetaData(videoContext);
        if (videoMetaData != null) {
            // Same meta-data override as the ad block, keyed on VIDEO_SDK_TEST.
            videoConfig.testMode = videoMetaData.getBoolean("VIDEO_SDK_TEST", videoConfig.testMode);
        }
        // Catching Throwable means a missing or failing ad SDK only logs a warning. adSdkReady is
        // then not assigned here.
        try {
            if (!(videoConfig.adSdkReady = AdManager.getInstance().initialized)) {
                VideoLog.warn("videosdk", "AdSdk is not initialized");
            }
        } catch (Throwable e) {
            VideoLog.warn("videosdk", "AdSdk is not found");
        }
        videoSdk.config = videoConfig;
        VideoSession.getInstance().init(videoContext, videoSdk.config);
        VideoReporter.getInstance().setConfig(videoSdk.config);
        m.e0.e_2.b videoImageConfig = new m.e0.e_2.b(videoContext);
        videoImageConfig.b(3);
        videoImageConfig.b();
        videoImageConfig.a(new m.b0.c_2());
        videoImageConfig.a(52428800);
        videoImageConfig.a(m.f0.g_2.LIFO);
        if (videoSdk.config.logEnabled) {
            videoImageConfig.d();
        }
        m.e0.d_2.b().a(videoImageConfig.a());
        // Reads logEnabled and playOnMobileNetwork from the stored config, so both must be set
        // before this call.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder().setLogEnabled(videoSdk.config.logEnabled)
                .setPlayOnMobileNetwork(videoSdk.config.playOnMobileNetwork)
                .setPlayerFactory(IjkPlayerFactory.create()).build());
        videoSdk.start(videoContext, null);
        VideoReporter.getInstance().start(videoContext);


        // news sdk
        ConfigManager newsConfigManager = ConfigManager.Holder.INSTANCE;
        Context newsAppContext = getApplicationContext();

        // config
        NewsConfig newsConfig = new NewsConfig();
        newsConfig.appId = "APP_ID_PLACEHOLDER";
        newsConfig.channel = null;
        newsConfig.extra = null;
        newsConfig.params = null;
        newsConfig.options = null;
        newsConfig.debugMode = false;
        newsConfig.testMode = false;
        if (newsConfigManager == null) {
            throw null;
        }
        NewsLog.setLevel(6);
        NewsChecks.requireNonNull(newsConfig, "context");
        NewsChecks.requireNonNull(newsConfig, "config");
        Context newsContext = newsAppContext.getApplicationContext();
        newsConfigManager.context = newsContext;
        Bundle newsMetaData = NewsPackageUtils.getMetaData(newsContext);
        if (newsMetaData != null) {
            newsConfig.testMode = newsMetaData.getBoolean("NEWS_SDK_TEST", newsConfig.testMode);
        }
        try {
            if (!(newsConfig.adSdkReady = AdManager.getInstance().initialized)) {
                NewsLog.warn("newssdk", "AdSdk is not initialized");
            }
        } catch (Throwable e) {
            NewsLog.warn("newssdk", "AdSdk is not found");
        }
        // One NewsConfig object is shared by ConfigManager, NewsSettings and DataReporter, so a
        // change through any of them is seen by all.
        newsConfigManager.config = newsConfig;
        NewsSettings newsSettings = NewsSettings.Holder.INSTANCE;
        newsSettings.config = newsConfig;
        ParamEditor commonParams = NewsParams.edit();
        commonParams.put("appId", newsSettings.config.appId);
        commonParams.put("deviceId", DeviceUtils.getDeviceId(newsContext));
        // A fixed "name(code)" string that does not follow the installed build. hostVersion uses
        // the same format, e.g. name 2.0 and code 5 give "2.0(5)". It is left out when package
        // info is null.
        commonParams.put("appVersion", "1.3.1(28)");
        commonParams.put("osType", "android");
        commonParams.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        PackageInfo hostInfo = NewsPackageUtils.getPackageInfo(newsContext);
        if (hostInfo != null) {
            commonParams.put("hostVersion", hostInfo.versionName + "(" + hostInfo.versionCode + ")");
        }
        commonParams.commit(false);
        // Must be assigned before the report at the end, which reads reporter.config.channel.
        DataReporter.Holder.INSTANCE.config = newsConfigManager.config;
        NewsRuntime.getInstance().init(newsContext);
        NewsStorage.init(newsContext);
        NewsAdLoader.getInstance().prepare();
        NewsCache.init();
        NewsNetwork.init(newsContext);
        NewsTracker.init(newsContext);
        NewsTasks.start();
        NewsSessionTracker.getInstance().start(newsContext);
        newsConfigManager.start(newsContext, (ConfigManager.Callback) null);
        DataReporter reporter = DataReporter.Holder.INSTANCE;
        HashMap map = new HashMap<>();
        map.put("f", "news");
        map.put("isInstall", NewsPackageUtils.isInstall(newsContext) ? 1 : 0);
        // channel is null in this config, so the event carries a null channel. isInstall is 1 or
        // 0.
        reporter.report(new ReportEvent<>("300000", reporter.config.channel, map));
    }
}
