/*
 * Holds one DownloadManager job for an ad: its URL, target file, job id and a progress record,
 * plus the receiver and observer the controller registers when it enqueues. The controller fills
 * in the file, manager, id, cursor and observer. The progress observer reads the job's row on each
 * change. The completion receiver reports the final result back to the controller and unregisters
 * both listeners. downloadStatus tells the observer to stop reporting once the job has ended.
 */
package news.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import base.model.DownloadProgress;
import base.report.AdEventReporter;
import lib.util.ContextHolder;

import java.io.File;

/**
 * 文件下载任务
 */
public class DownloadTask {

    public Context context;
    public String url;
    public long downloadId;
    public DownloadManager manager;
    public DownloadProgressCallback listener;
    /**
     * Reused across attempts; the observer overwrites its fields on every change.
     */
    public DownloadProgress progress = new DownloadProgress();

    /**
     * Bound to the looper of the thread that constructs the task, so the constructor needs a
     * thread with a looper, and observer callbacks run there.
     */
    public Handler handler;

    // 0: 下载中; 2: 下载成功; 3: 下载失败
    public int downloadStatus = 0;

    public File file;

    public ContentObserver observer;
    public Cursor cursor;

    /**
     * 下载任务创建
     *
     * @param appUrl 安装包下载链接
     * @param listener 下载进度监听
     */
    public DownloadTask(String appUrl, DownloadProgressCallback listener) {
        this.context = ContextHolder.getContext();
        this.url = appUrl;
        this.listener = listener;
        handler = new Handler();
    }

    /**
     * Every download-complete broadcast triggers a lookup of this task's own id. A broadcast for
     * another job just finds this one still running and matches neither case.
     */
    public BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = manager.query(query);
            if (cursor.moveToFirst()) {
                int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (state) {
                    case DownloadManager.STATUS_SUCCESSFUL: // 下载成功
                        downloadStatus = 2;
                        String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(fileUri)) {
                            // Prefers the location DownloadManager reports over the path chosen at
                            // enqueue time; if no path is reported, the chosen file is kept.
                            String path = Uri.parse(fileUri).getPath();
                            if (!TextUtils.isEmpty(path)) {
                                file = new File(path);
                            }
                        }

                        if (listener != null) {
                            DownloadController controller = ((DownloadProgressListener) listener).controller;
                            controller.adModel.downloadModel.setState(2);
                            controller.adModel.downloadModel.setFile(file);
                            controller.refreshLabel();
                            // Installation starts right after success, without another click.
                            controller.installApk();
                            AdEventReporter.report(controller.adModel, "app_download_success");
                        }

                        // Unregistering here lets the next click register the receiver and
                        // observer again without duplicates.
                        DownloadTask.this.context.unregisterReceiver(DownloadTask.this.completeReceiver);
                        DownloadTask.this.cursor.unregisterContentObserver(observer);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        downloadStatus = 3;
                        if (listener != null) {
                            DownloadController controller = ((DownloadProgressListener) listener).controller;
                            controller.adModel.downloadModel.setState(3);
                            controller.refreshLabel();
                        }
                        DownloadTask.this.context.unregisterReceiver(DownloadTask.this.completeReceiver);
                        DownloadTask.this.cursor.unregisterContentObserver(observer);
                        break;
                }
            }
            cursor.close();
        }
    };
}
