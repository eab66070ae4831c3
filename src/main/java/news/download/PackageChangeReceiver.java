/*
 * Turns package broadcasts into install states for every listener of the shared InstallMonitor. It
 * reads and resets the monitor's polling fields directly when the package being polled is
 * installed.
 */
package news.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Package added / replaced -> state 1 to every listener (and the install poll for that package
 * ends); removed (not as part of a replace) -> state 3.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public final InstallMonitor monitor;

    public PackageChangeReceiver(InstallMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A package broadcast carries a package: URI; without data there is no package name to
        // report.
        if (intent.getData() == null) {
            return;
        }
        // For the URI package:x.y, the scheme-specific part is the package name x.y.
        String packageName = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();
        int state;
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            state = 1;
            // Only the package being polled ends the poll; clearing the handler's callbacks
            // cancels the next scheduled check.
            if (monitor.polling && packageName.equals(monitor.packageName)) {
                monitor.polling = false;
                monitor.pollCount = 0;
                monitor.listener = null;
                monitor.handler.removeCallbacksAndMessages(null);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            state = 3;
        } else {
            // Any other action notifies no listener.
            return;
        }
        for (InstallMonitor.InstallListener listener : monitor.listeners) {
            listener.onStateChanged(packageName, state);
        }
    }
}
