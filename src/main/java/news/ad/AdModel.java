package news.ad;

import base.model.DownloadModel;

/**
 * An ad whose landing page offers an app: its download link, package and download state.
 */
public class AdModel {

    public DownloadModel downloadModel;
    public String appUrl;
    public String packageName;

    public String getPackageName() {
        return packageName;
    }
}
