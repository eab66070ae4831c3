/*
 * Turns each DownloadManager progress sample into state 1 with the new fraction on the
 * controller's ad, then refreshes that ad's label.
 */
package news.download;

import base.model.DownloadProgress;

public class DownloadProgressListener implements DownloadProgressCallback {

    public final DownloadController controller;

    public DownloadProgressListener(DownloadController controller) {
        this.controller = controller;
    }

    public void onProgress(DownloadProgress progress) {
        controller.adModel.downloadModel.setState(1);
        controller.adModel.downloadModel.setProgress(progress.getProgress());
        controller.refreshLabel();
    }
}
