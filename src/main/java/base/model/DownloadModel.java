package base.model;

import java.io.File;

/**
 * Download state of an ad's app: 0 idle, 1 downloading, 2 done, 3 failed, 4 install timeout,
 * 5 installed; progress 0-1 and the label text.
 */
public class DownloadModel {

    public int state;
    public float progress;
    public String text;
    public File file;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
