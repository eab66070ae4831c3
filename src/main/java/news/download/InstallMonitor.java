/*
 * Process-wide holder of install-tracking state: the receiver for package broadcasts, the
 * registered listeners, and the polling fields that installApk sets and InstallPoller updates on
 * this handler.
 */
package news.download;

import android.content.BroadcastReceiver;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class InstallMonitor {
    public Handler handler = new Handler();

    public boolean polling;
    public String packageName;
    public int pollCount;
    /**
     * The single target of poll results, separate from the listeners list that each controller
     * adds to.
     */
    public InstallListener listener;
    public List<InstallListener> listeners = new ArrayList<>();

    public BroadcastReceiver packageReceiver;

    public static class InstanceHolder {
        public static final InstallMonitor INSTANCE = new InstallMonitor(null);
    }

    public InstallMonitor(PackageChangeReceiver receiver) {
    }

    public interface InstallListener {
        /**
         * @param state 1: 安装成功; 2: 安装超时; 3: 卸载；
         */
        void onStateChanged(String packageName, int state);
    }

}
