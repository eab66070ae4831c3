/*
 * Supplies empty bodies for the started, resumed, paused, stopped and save-state callbacks.
 * onActivityCreated and onActivityDestroyed get no body here, so any concrete subclass must still
 * implement those two.
 */
package app.diary.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Empty defaults so subclasses only implement the callbacks they need.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
