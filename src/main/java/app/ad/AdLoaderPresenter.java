/*
 * Loads ads for one channel through the AdLoader it creates, casting each AdRequest to
 * NewsRequest, and records a stats event derived from the channel name after every load is
 * started. loadAd wraps the caller's callback in a typed one that forwards success and error,
 * while loadAdWithCallback hands the caller's callback straight to the loader.
 */
package app.ad;

import android.app.Activity;

import app.adloader.AdLoader;
import app.adpresenter.AdLoadable;
import lib.mvp.BasePresenter;
import app.adrequest.AdRequest;
import app.callback.Callback;
import app.feed.NewsRequest;
import app.feed.NewsResponse;
import app.util.Stats;

import news.channel.Channel;

public class AdLoaderPresenter extends BasePresenter implements AdLoadable {

    public Channel channel;
    public AdLoader adLoader;
    public AdLoaderPresenter(Channel channel) {
        this.channel = channel;
        adLoader = new AdLoader();
    }

    @Override
    public void loadAd(Activity activity, AdRequest request, final Callback callback) {
        // A request that is not a NewsRequest throws ClassCastException here, before the loader is
        // called.
        adLoader.load(activity, (NewsRequest) request, new Callback<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
        Stats.onEvent(Channel.eventOf(channel.getName()));
    }

    @Override
    public void loadAdWithCallback(Activity activity, AdRequest request, Callback callback) {
        adLoader.load(activity, (NewsRequest) request, callback);
        Stats.onEvent(Channel.eventOf(channel.getName()));
    }
}
