/*
 * An activity lifecycle callback that sets each newly created activity's status bar to the primary
 * colour, resolved from the application context.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.diary.util.ActivityLifecycleAdapter;

import com.happy.notebook.R;

/**
 * Gives every activity's status bar the app's primary colour when the activity is created.
 */
public final class StatusBarColorizer extends ActivityLifecycleAdapter {

    private final Application application;

    public StatusBarColorizer(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs once per activity creation, so an activity recreated after a configuration change
        // is coloured again.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(application, R.color.primary));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
