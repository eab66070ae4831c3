/*
 * Adapts two Runnables to a config listener: it runs the success one on success and, after a debug
 * log, the failure one on failure. Either may be null and is then skipped.
 */
package videosdk.view;

import app.log.Logger;

public class RunnableConfigListener implements VideoSdk.ConfigListener {
    public final Runnable successAction;
    public final Runnable failAction;

    public RunnableConfigListener(Runnable successAction, Runnable failAction) {
        this.successAction = successAction;
        this.failAction = failAction;
    }

    @Override
    public void onSuccess() {
        if (null != successAction) {
            successAction.run();
        }
    }

    @Override
    public void onFailure() {
        Logger.debug("videosdk", "拉取配置失败");
        if (null != failAction) {
            failAction.run();
        }
    }
}
