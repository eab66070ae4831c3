/*
 * Sets up the process at launch. onCreate stores the application and a main-thread Handler in
 * statics, installs a status bar colorizer and default refresh header, footer and initializer,
 * then starts the ad, video and news SDKs in that order. The order matters: the video and news
 * blocks read AdManager.initialized to set adEnabled, so the ad block must run first. The Room
 * database and its note DAO are built lazily on first access, and building them reads instance.
 * That first access must therefore come after onCreate has run.
 */
package com.lordara.diary;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.room.Room;

import d.ads.ReportManager;
import d.ads.ApiConfig;
import adsdk.log.AdLog;
import sdk.util.StateChecks;
import adsdk.util.AppInfo;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;
import com.lordara.diary.database.AppDataBase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.LazyKt;
import ad.adapter.AdConfig;
import ad.adapter.AdManager;
import app.ui.FooterViewFactory;
import app.ui.RefreshLayoutInitializer;
import app.ui.StatusBarColorizer;
import app.ui.UpdateTimeHeaderFactory;
import app.data.note.NoteDao;
import news.sdk.core.ConfigManager;
import news.sdk.core.DataReporter;
import news.sdk.core.NewsConfig;
import lib.sdk.video.SdkConfig;
import videosdk.view.VideoSdk;

import app.adloader.AdLoader;
import lib.log.Logger;
import lib.model.ReportData;
import lib.util.SessionTimer;
import app.util.Stats;
import newscore.util.DeviceUtils;
import newscore.util.NewsCache;
import lib.util.Checks;
import app.util.NetworkUtils;
import common.core.app.util.PackageUtils;
import lib.util.HttpClient;
import lib.util.ContextHolder;
import lib.util.PrefsUtils;
import newscore.util.NewsTasks;

import videosdk.VideoReporter;
import videosdk.ServerConfig;
import videocore.util.VideoPackageUtils;

import java.io.File;
import java.util.HashMap;

public final class App extends Application {

    /**
     * Gives checked access to the statics below. Each getter throws rather than return null.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in onCreate and read through Companion.getApplication, which throws while it is
     * still null.
     */
    public static Application instance;
    public static Handler mainHandler;
    /**
     * The Room database named "diary" is built on the first getValue call. LazyKt.lazy without a
     * mode is synchronized, so concurrent first calls still build only one database.
     */
    public static final Lazy<AppDataBase> databaseLazy = LazyKt.lazy(AppDatabaseHolder.INSTANCE);
    /**
     * Chains to databaseLazy, so the first DAO request also opens the database.
     */
    public static final Lazy<NoteDao> noteDaoLazy = LazyKt.lazy(NoteDaoHolder.INSTANCE);

    /**
     * The note DAO for Java and Kotlin callers (Kotlin cannot reach Companion.getNoteDao()).
     */
    public static NoteDao noteDao() {
        return Companion.getNoteDao();
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has created the
         * handler.
         */
        public final Handler getHandler() {
            Handler handler = mainHandler;
            if (handler != null) {
                return handler;
            }
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        }

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has stored the
         * application.
         */
        public final Application getApplication() {
            Application application = instance;
            if (application != null) {
                return application;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }

        public final NoteDao getNoteDao() {
            return noteDaoLazy.getValue();
        }
    }

    /**
     * Supplier handed to LazyKt.lazy. The lazy calls invoke at most once and caches the result.
     */
    public static final class AppDatabaseHolder extends Lambda<AppDataBase> implements Function0<AppDataBase> {

        public static final AppDatabaseHolder INSTANCE = new AppDatabaseHolder();

        public AppDatabaseHolder() {
            super(0);
        }

        @Override
        public final AppDataBase invoke() {
            // Uses the application context, so the database outlives any Activity. It fails if
            // instance is not yet set.
            return Room.databaseBuilder(App.Companion.getApplication(), AppDataBase.class, "diary").build();
        }
    }

    public static final class NoteDaoHolder extends Lambda<NoteDao> implements Function0<NoteDao> {

        public static final NoteDaoHolder INSTANCE = new NoteDaoHolder();

        public NoteDaoHolder() {
            super(0);
        }

        @Override
        public final NoteDao invoke() {
            // Reaching the DAO forces the database lazy first.
            return databaseLazy.getValue().noteDao();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before anything that can touch the database lazies or
        // Companion.getApplication.
        instance = this;
        // A Handler built without a Looper binds to the current thread's looper. onCreate runs on
        // the main thread, so this handler posts to the main thread.
        mainHandler = new Handler();

        registerActivityLifecycleCallbacks(new StatusBarColorizer(this));

        // These static defaults apply to every SmartRefreshLayout created afterwards, so they must
        // be set before any screen inflates one.
        SmartRefreshLayout.setDefaultRefreshInitializer(RefreshLayoutInitializer.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(UpdateTimeHeaderFactory.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterViewFactory.INSTANCE);

        // ad sdk
        AdManager adManager = AdManager.getInstance();
        Context appContext = getApplicationContext();

        // config
        AdConfig config = new AdConfig();
        config.appId = "APP_ID_PLACEHOLDER";
        config.userId = null;
        config.cached = false;
        config.debugMode = false;
        config.testMode = false;
        // A null singleton ends startup here with a NullPointerException.
        if (adManager == null) {
            throw null;
        }
        AdLog.setLevel(Log.ERROR);
        StateChecks.requireNonNull(config, "context");
        StateChecks.requireNonNull(config, "config");
        // Marked initialized before the remaining setup. The video and news blocks below copy this
        // flag into their own adEnabled.
        adManager.initialized = true;
        adManager.handler = new Handler();
        Context adContext = appContext.getApplicationContext();
        // Returns the manifest meta-data Bundle, or null, in which case the configured testMode
        // stays unchanged.
        Bundle adMetaData = AppInfo.getMetaData(adContext);
        if (adMetaData != null) {
            // Manifest meta-data AD_SDK_TEST, when present, overrides testMode. Otherwise it stays
            // false.
            config.testMode = adMetaData.getBoolean("AD_SDK_TEST", config.testMode);
        }
        // ApiConfig and ReportManager below receive this same config object.
        adManager.config = config;
        // debugMode is false above, so this check is skipped. With it true, startup fails unless
        // both FileProvider authorities map these paths.
        if (config.debugMode) {
            // the ad download folders must be exposed through the app's file providers
            File downloadFile = new File(adContext.getExternalCacheDir() + "/com_qq_e_download/test");
            Uri downloadUri = null;
            try {
                // getUriForFile throws when no provider path covers the file. The catch leaves the
                // URI null, and the check below turns that into an IllegalArgumentException.
                downloadUri = FileProvider.getUriForFile(adContext,
                        adContext.getPackageName() + ".fileprovider", downloadFile);
                AdLog.log("adsdk", "check file provider: uri=" + downloadUri);
            } catch (Exception ignored) {
            }
            // The URI must end with the path name that the provider maps for this folder.
            // Otherwise startup stops.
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
            // By operator precedence this reads: null, or neither of the two accepted suffixes
            // matches. A URI ending in either suffix passes.
            if (filesDownloadUri == null || !filesDownloadUri.toString().endsWith("/tt_external_files_download/test")
                    && !filesDownloadUri.toString().endsWith("/external_files_path/test")) {
                throw new IllegalArgumentException("FileProvider \u672a\u6b63\u786e\u914d\u7f6e\uff0c\u8bf7\u8054\u7cfb AdSdk \u6280\u672f\u4eba\u5458");
            }
        }
        ApiConfig.getInstance().init(adContext, adManager.config);
        ReportManager.getInstance().setConfig(adManager.config);
        // Image loading for the ad SDK: the memory cache holds one size per image, disk files are
        // named by MD5, and the newest requests are served first.
        ImageLoaderConfiguration.Builder adImageConfig = new ImageLoaderConfiguration.Builder(adContext);
        adImageConfig.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        adImageConfig.denyCacheImageMultipleSizesInMemory();
        adImageConfig.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // 52428800 bytes is 50 MiB (50 × 1024 × 1024).
        adImageConfig.diskCacheSize(52428800);
        adImageConfig.tasksProcessingOrder(QueueProcessingType.LIFO);
        if (adManager.config.debugMode) {
            adImageConfig.writeDebugLogs();
        }
        // Initializes the shared ImageLoader singleton. The video block below calls init on the
        // same singleton with the same settings, apart from its debug-log switch.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(adImageConfig.build());
        adManager.init(adContext, null);
        // Runs after the manager is configured and initialized, so the install report sees the
        // final config.
        ReportManager.getInstance().reportInstall(adContext);


        // video sdk
        VideoSdk videoSdk = VideoSdk.InstanceHolder.instance;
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
        app.log.Logger.setLevel(Log.ERROR);
        media.util.Checks.requireNonNull(videoConfig, "context");
        media.util.Checks.requireNonNull(videoConfig, "config");
        Context videoContext = videoAppContext.getApplicationContext();
        Bundle videoMetaData = VideoPackageUtils.getMetaData(videoContext);
        if (videoMetaData != null) {
            // Manifest meta-data VIDEO_SDK_TEST, when present, overrides testMode.
            videoConfig.testMode = videoMetaData.getBoolean("VIDEO_SDK_TEST", videoConfig.testMode);
        }
        // Catching Throwable means a missing or failing ad SDK only logs a warning. adEnabled is
        // then not assigned here.
        try {
            // The assignment inside the condition copies AdManager.initialized into adEnabled.
            // That flag was set to true in the ad block above, so this warning is skipped here.
            if (!(videoConfig.adEnabled = AdManager.getInstance().initialized)) {
                app.log.Logger.warn("videosdk", "AdSdk is not initialized");
            }
        } catch (Throwable e) {
            app.log.Logger.warn("videosdk", "AdSdk is not found");
        }
        // ServerConfig and VideoReporter receive this same SdkConfig object.
        videoSdk.mConfig = videoConfig;
        ServerConfig.getInstance().init(videoContext, videoSdk.mConfig);
        VideoReporter.getInstance().setConfig(videoSdk.mConfig);
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder videoImageConfig = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(videoContext);
        videoImageConfig.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        videoImageConfig.denyCacheImageMultipleSizesInMemory();
        videoImageConfig.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        videoImageConfig.diskCacheSize(52428800);
        videoImageConfig.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        if (videoSdk.mConfig.logEnabled) {
            videoImageConfig.writeDebugLogs();
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(videoImageConfig.build());
        // Applies the logging and mobile-network settings to every video view globally and plays
        // through the Ijk player factory.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder().setLogEnabled(videoSdk.mConfig.logEnabled)
                .setPlayOnMobileNetwork(videoSdk.mConfig.playOnMobileNetwork)
                .setPlayerFactory(IjkPlayerFactory.create()).build());
        videoSdk.requestConfig(videoContext, null);
        // Starts reporting only after the config has been set and requested.
        VideoReporter.getInstance().start(videoContext);


        // news sdk
        ConfigManager newsConfigManager = ConfigManager.getInstance();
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
        Logger.setLevel(Log.ERROR);
        Checks.requireNonNull(newsConfig, "context");
        Checks.requireNonNull(newsConfig, "config");
        Context newsContext = newsAppContext.getApplicationContext();
        // The context is stored before the meta-data lookup and the init call below, which run
        // against this same context.
        newsConfigManager.context = newsContext;
        Bundle newsMetaData = PackageUtils.getMetaData(newsContext);
        if (newsMetaData != null) {
            // Manifest meta-data NEWS_SDK_TEST, when present, overrides testMode.
            newsConfig.testMode = newsMetaData.getBoolean("NEWS_SDK_TEST", newsConfig.testMode);
        }
        try {
            // Same check as in the video block. adEnabled mirrors AdManager.initialized, which is
            // true by this point.
            if (!(newsConfig.adEnabled = AdManager.getInstance().initialized)) {
                Logger.warn("newssdk", "AdSdk is not initialized");
            }
        } catch (Throwable e) {
            Logger.warn("newssdk", "AdSdk is not found");
        }
        // One NewsConfig object is shared by ConfigManager, SdkConfig and DataReporter, so a
        // change through any of them is seen by all.
        newsConfigManager.config = newsConfig;
        news.sdk.core.SdkConfig newsSettings = news.sdk.core.SdkConfig.getInstance();
        newsSettings.reportConfig = newsConfig;
        // Common request parameters are collected with put and applied by the commit call below.
        HttpClient commonParams = HttpClient.getInstance();
        commonParams.put("appId", newsSettings.reportConfig.appId);
        commonParams.put("deviceId", DeviceUtils.getDeviceId(newsContext));
        // The app version string is fixed here and does not come from the package info.
        // hostVersion does, so versionName "2.0" with versionCode 5 becomes "2.0(5)". When the
        // package info is null, the hostVersion entry is left out.
        commonParams.put("appVersion", "1.3.1(28)");
        commonParams.put("osType", "android");
        commonParams.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        PackageInfo hostInfo = PackageUtils.getPackageInfo(newsContext);
        if (hostInfo != null) {
            commonParams.put("hostVersion", hostInfo.versionName + "(" + hostInfo.versionCode + ")");
        }
        commonParams.commit(false);
        // Must be assigned before the report at the end, which reads reporter.reportConfig.channel.
        DataReporter.getInstance().reportConfig = newsConfigManager.config;
        // These helpers are initialized before ConfigManager.init, so they are ready when the news
        // SDK starts.
        ContextHolder.init(newsContext);
        PrefsUtils.init(newsContext);
        AdLoader.getInstance().prepare();
        NewsCache.init();
        NetworkUtils.init(newsContext);
        Stats.init(newsContext);
        NewsTasks.start();
        SessionTimer.start(newsContext);
        newsConfigManager.init(newsContext, null);
        DataReporter reporter = DataReporter.getInstance();
        // The startup event "300000" carries f=news and isInstall as 1 or 0. Its channel is read
        // from the reporter's shared config, which had channel set to null above.
        HashMap map = new HashMap<>();
        map.put("f", "news");
        map.put("isInstall", PackageUtils.isInstall(newsContext) ? 1 : 0);
        reporter.upload(new ReportData<>("300000", reporter.reportConfig.channel, map));
    }
}
