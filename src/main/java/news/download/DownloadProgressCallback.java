/*
 * Receives progress updates while an ad's app downloads.
 */
package news.download;

import base.model.DownloadProgress;

public interface DownloadProgressCallback {

    void onProgress(DownloadProgress progress);
}
