/*
 * Checks every 300 ms whether the monitored package is installed. It reports 1 to the monitor's
 * listener on success, or 2 after 600 checks, about three minutes. Either outcome clears the
 * polling fields and pending callbacks; otherwise it posts itself again.
 */
package news.download;

import common.core.app.util.PackageUtils;

public class InstallPoller implements Runnable {
    public final InstallMonitor monitor;

    public InstallPoller(InstallMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.pollCount++;
        // 安装成功
        if (PackageUtils.isInstalled(monitor.packageName)) {
            if (monitor.listener != null) {
                monitor.listener.onStateChanged(monitor.packageName, 1);
            }

            monitor.polling = false;
            monitor.pollCount = 0;
            monitor.listener = null;
            // Dropping every pending callback ends the chain even if another poller was posted on
            // the same handler.
            monitor.handler.removeCallbacksAndMessages(null);
            return;
        }

        // 安装超时失败，300ms轮询一次，最多600次
        if (monitor.pollCount >= 600) {
            if (monitor.listener != null) {
                monitor.listener.onStateChanged(monitor.packageName, 2);
            }

            monitor.polling = false;
            monitor.pollCount = 0;
            monitor.listener = null;
            monitor.handler.removeCallbacksAndMessages(null);
            return;
        }

        monitor.handler.postDelayed(this, 300);
    }
}
