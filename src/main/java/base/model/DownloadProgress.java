/*
 * Holds the last figures reported for one download. Each setter writes its public field as given.
 * Nothing here checks the values or works progress out from downloadSize and totalSize, so
 * progress is whatever the caller last set.
 */
package base.model;

import java.io.File;

/**
 * Last DownloadManager figures of a download.
 */
public class DownloadProgress {

    public int totalSize;
    public int downloadSize;
    public float progress;
    public int state;
    public File file;

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
