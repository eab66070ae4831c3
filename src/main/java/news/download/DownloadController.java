/*
 * Drives the download-and-install button of one ad through integer states kept in the ad's
 * DownloadModel: 0 default, 1 downloading, 2 downloaded, 3 failed, 4 install timed out, 5
 * installed. A click does one of three things depending on the state: it starts a DownloadManager
 * job through a lazily created DownloadTask, reopens the installer, or launches the installed app.
 * Progress and completion come back through DownloadProgressListener and the task's completion
 * receiver. Install results come back through DownloadStateAdapter, which is registered with the
 * shared InstallMonitor. Every state change ends in refreshLabel, which rewrites the model's text
 * and the bound TextView.
 */
package news.download;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lordara.newssdk.R;

import base.model.DownloadModel;
import base.report.AdEventReporter;
import lib.util.ContextHolder;
import lib.util.TextUtil;
import base.util.ToastUtils;
import common.core.app.util.PackageUtils;
import news.sdk.core.FileProviderConfig;
import news.ad.AdModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 广告相关的下载状态控制
 */
@SuppressWarnings({"JavaDoc", "unused"})
public class DownloadController {

    // The ad whose downloadModel holds the button state; the constructor creates the model if it
    // is missing.
    public AdModel adModel;
    // Created on the first download click and reused for retries, so its progress and completion
    // callbacks keep pointing at this controller.
    public DownloadTask downloader;
    // Receives install results for this ad from InstallMonitor; installApk also hands it to the
    // poller.
    public InstallMonitor.InstallListener stateListener;
    // Optional view that shows the button text; refreshLabel writes to it only while its tag is
    // this adModel.
    public TextView label;

    public DownloadController(AdModel model) {
        this.adModel = model;

        // An existing model is kept, so the state survives a new controller for the same ad. A new
        // model starts at 5 if the package is already installed, otherwise at 0.
        if (adModel.downloadModel == null) {
            adModel.downloadModel = new DownloadModel();
            int state = PackageUtils.isInstalled(adModel.getPackageName()) ? 5 : 0;
            adModel.downloadModel.setState(state);
            refreshLabel();
        }

        stateListener = new DownloadStateAdapter(this);
        InstallMonitor monitor = InstallMonitor.InstanceHolder.INSTANCE;
        // The package receiver lives on the process-wide monitor, so it is registered once by the
        // first controller; later controllers only add their listener.
        if (monitor.packageReceiver == null) {
            monitor.packageReceiver = new PackageChangeReceiver(monitor);
            Context context = ContextHolder.getContext();
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: data URI, so the package actions match this
            // filter only with this scheme added.
            filter.addDataScheme("package");
            context.registerReceiver(monitor.packageReceiver, filter);
        }
        monitor.listeners.add(stateListener);
    }

    // Every click is reported before the state decides what happens. A click while downloading
    // (state 1) does nothing beyond that report.
    public void onClick() {
        AdEventReporter.report(adModel, "app_download_click");

        int state = adModel.downloadModel.getState();
        switch (state) {
            case 0: // 默认
            case 3: // 下载失败
                // 开始下载
                adModel.downloadModel.setState(1);
                refreshLabel();

                ToastUtils.show(R.string.news_ad_begin_download, false);

                AdEventReporter.report(adModel, "app_download_start");

                if (downloader == null) {
                    downloader = new DownloadTask(adModel.appUrl, new DownloadProgressListener(this));
                }
                DownloadTask task = downloader;
                if (!TextUtils.isEmpty(task.url)) {
                    // Reset so the progress observer forwards updates again after an earlier
                    // success or failure on this reused task.
                    task.downloadStatus = 0;
                    // 下载文件名称
                    String fileName = task.url.substring(task.url.lastIndexOf("/") + 1);
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = System.currentTimeMillis() + "";
                    }
                    File downloadDir = task.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    task.file = new File(downloadDir, fileName);
                    // Keeps the file directly inside the download directory. A URL ending in "/.."
                    // yields "..", whose canonical parent is not the directory, so a millisecond
                    // timestamp name is used instead.
                    if (!isDirectChild(downloadDir, task.file)) {
                        task.file = new File(downloadDir, System.currentTimeMillis() + "");
                    }
                    task.progress.setFile(task.file);
                    // The system notification is hidden because progress is shown on the ad's own
                    // label.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(task.url))
                            .setAllowedOverRoaming(true)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                            .setDestinationUri(Uri.fromFile(task.file));
                    task.manager = (DownloadManager) task.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    task.downloadId = task.manager.enqueue(request);

                    // Registered on every start. The completion receiver unregisters itself after
                    // a success or failure, so each attempt holds one registration.
                    task.context.registerReceiver(task.completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(task.downloadId);
                    // This cursor only serves as the point the progress observer is attached to;
                    // the observer runs its own query on each change.
                    task.cursor = task.manager.query(query);
                    task.observer = new DownloadProgressObserver(task, task.handler);
                    // Observer callbacks are delivered on the task's Handler, that is, on the
                    // thread that built the task.
                    task.cursor.registerContentObserver(task.observer);
                } else {
                    // With no URL nothing downloads, so the click fails and can be retried.
                    adModel.downloadModel.setState(3);
                    refreshLabel();
                }
                break;
            case 1: // 下载中
                break;
            case 2: // 下载完成
                // States 2 and 4 both reopen the installer for the file that was already
                // downloaded.
                installApk();
                break;
            case 4: // 安装超时
                installApk();
                break;
            case 5: // 已安装
                String packageName = adModel.getPackageName();
                if (PackageUtils.isInstalled(packageName)) {
                    String mainActivityName = "";
                    Context context = ContextHolder.getContext();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(packageName);
                    // Looks up the package's launcher activities so the app can be opened with an
                    // explicit component.
                    List<ResolveInfo> info = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (info != null && info.size() != 0) {
                        int size = info.size();
                        ActivityInfo activityInfo = null;
                        for (int i = 0; i < size; i++) {
                            ResolveInfo resolveInfo = info.get(i);
                            // Prefers an activity that runs in a process named after the package;
                            // if none matches, the first result is used.
                            if (!resolveInfo.activityInfo.processName.equals(packageName)) {
                                continue;
                            }
                            activityInfo = resolveInfo.activityInfo;
                            break;
                        }
                        if (activityInfo == null) {
                            activityInfo = info.get(0).activityInfo;
                        }
                        mainActivityName = activityInfo.name;
                    }

                    // With no launchable activity the click does nothing and the state stays 5.
                    if (TextUtil.isEmpty(mainActivityName)) {
                        return;
                    }
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setComponent(new ComponentName(packageName, mainActivityName));
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                    break;
                } else {
                    // The app was removed after state 5 was set, so the button goes back to its
                    // default download state.
                    adModel.downloadModel.setState(0);
                    refreshLabel();
                }
        }
    }

    // Returns true only when the file's canonical parent equals the directory's canonical form. A
    // null dir is compared as the current working directory, and an IOException while resolving
    // either path counts as false.
    private static boolean isDirectChild(File dir, File file) {
        try {
            File base = (dir != null ? dir : new File("")).getCanonicalFile();
            File parent = file.getCanonicalFile().getParentFile();
            return base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    // Opens the system installer for the downloaded file and then polls for the package to appear.
    // If the file is gone, the button resets to state 0 so the next click downloads again.
    public final void installApk() {
        File file = adModel.downloadModel.getFile();
        if (file != null && file.exists()) {
            Context context = ContextHolder.getContext();

            Intent intent = new Intent();
            Uri data;
            // From Android N, file URIs passed to other apps are rejected, so a FileProvider
            // content URI with read and write grants is used. Older versions get the plain file
            // URI with ACTION_VIEW.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                data = FileProvider.getUriForFile(context, FileProviderConfig.authority, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                data = Uri.fromFile(file);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(intent);

            // 轮询安装结果
            InstallMonitor monitor = InstallMonitor.InstanceHolder.INSTANCE;
            String packageName = adModel.getPackageName();
            // Polling starts only with a listener and a package name to look for; otherwise the
            // installer opens but no result is reported.
            if (stateListener != null && !TextUtil.isEmpty(packageName)) {
                monitor.pollCount = 0;
                monitor.listener = stateListener;
                monitor.packageName = packageName;
                // Clears any poll chain left from an earlier install, so one InstallPoller runs
                // and it now targets this ad. At 600 polls of 300 ms each, it gives up after about
                // 3 minutes.
                monitor.handler.removeCallbacksAndMessages(null);
                monitor.polling = true;
                monitor.handler.postDelayed(new InstallPoller(monitor), 300);
            }
        } else {
            adModel.downloadModel.setState(0);
            refreshLabel();
        }
    }

    // Maps the state to a string resource and stores it as the model's text. It then copies the
    // text to the label if the label still shows this ad.
    public void refreshLabel() {
        DownloadModel downloadModel = adModel.downloadModel;

        int state = downloadModel.getState();
        String content;

        Context context = ContextHolder.getContext();
        switch (state) {
            case 1: // 下载中
                // Progress is a 0 to 1 fraction truncated to a whole percent, so 0.457 shows 45.
                // Below 1 percent the plain downloading text is shown instead of 0.
                int progress = (int) (downloadModel.getProgress() * 100);
                if (progress > 0) {
                    content = context.getString(R.string.news_ad_download_progress, progress);
                } else {
                    content = context.getString(R.string.news_ad_downloading);
                }
                downloadModel.setText(content);
                break;
            case 2: // 下载完成
                content = context.getString(R.string.news_ad_download_installing);
                downloadModel.setText(content);
                break;
            case 3: // 下载失败
                content = context.getString(R.string.news_ad_download_failed);
                downloadModel.setText(content);
                break;
            case 5: // 已安装
                content = context.getString(R.string.news_ad_download_open);
                downloadModel.setText(content);
                break;
            case 0: // 默认
                content = context.getString(R.string.news_ad_download_default);
                downloadModel.setText(content);
                break;
            case 4: // 安装超时
                content = context.getString(R.string.news_ad_download_install);
                downloadModel.setText(content);
                break;
        }

        // Views may be reused for another ad, so the tag check keeps this controller from
        // overwriting a label that now belongs to a different model.
        if (label != null && adModel == label.getTag()) {
            label.setText(adModel.downloadModel.getText());
        }
    }
}
