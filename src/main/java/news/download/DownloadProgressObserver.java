/*
 * Re-reads the task's DownloadManager row whenever its content changes and copies sizes, fraction
 * and status into the task's DownloadProgress. It forwards that progress to the controller's
 * listener only while the job has not ended. Any exception during the read is dropped, and the
 * cursor is closed in every case.
 */
package news.download;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public class DownloadProgressObserver extends ContentObserver {
    public final DownloadTask task;

    public DownloadProgressObserver(DownloadTask task, Handler handler) {
        super(handler);
        this.task = task;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        // Each change runs a new query by the job id rather than reusing the cursor stored on the
        // task.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(task.downloadId);
        try {
            cursor = task.manager.query(query);
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int soFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                task.progress.setTotalSize(total);
                task.progress.setDownloadSize(soFar);
                // The fraction is downloaded bytes over total bytes: 512 of 2048 gives 0.25, which
                // the label shows as 25.
                task.progress.setProgress(soFar * 1F / total);
                task.progress.setState(status);

                // 已下载成功或失败时不再回调进度
                if (task.downloadStatus == 2 || task.downloadStatus == 3) {
                    // Once the completion receiver has set success or failure, late change events
                    // must not push the button back to the downloading state.
                    return;
                }

                // Until the total size is known it is not positive, so no progress is forwarded.
                if (total > 0 && task.listener != null) {
                    ((DownloadProgressListener) task.listener).onProgress(task.progress);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
