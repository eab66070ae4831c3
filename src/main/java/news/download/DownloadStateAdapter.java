/*
 * Translates InstallMonitor results for its controller's package into button states: installed
 * becomes 5, timeout becomes 4, and uninstall resets to 0 with zero progress. Results for other
 * packages are ignored. Any other code leaves the state unchanged but still refreshes the label.
 */
package news.download;

/**
 * 事件转程序状态
 */
public class DownloadStateAdapter implements InstallMonitor.InstallListener {
    public final DownloadController controller;

    public DownloadStateAdapter(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(String packageName, int state) {
        if (!controller.adModel.getPackageName().equals(packageName)) {
            return;
        }

        switch (state) {
            case 1: //安装成功
                controller.adModel.downloadModel.setState(5);
                break;
            case 2: //安装超时
                controller.adModel.downloadModel.setState(4);
                break;
            case 3: //卸载
                controller.adModel.downloadModel.setState(0);
                controller.adModel.downloadModel.setProgress(0);
                break;
        }

        controller.refreshLabel();
    }
}
