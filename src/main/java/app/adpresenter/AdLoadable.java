/*
 * Contract for presenters that load ads for a request and report through a Callback.
 */
package app.adpresenter;

import android.app.Activity;

import app.adrequest.AdRequest;
import app.callback.Callback;

public interface AdLoadable {

    void loadAd(Activity activity, AdRequest request, Callback callback);

    void loadAdWithCallback(Activity activity, AdRequest request, Callback callback);
}
