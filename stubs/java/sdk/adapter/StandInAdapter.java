/*
 * Stand-in for the ad networks' SDKs, which cannot be had here: the shared base of the six
 * sdk.adapter stand-ins. It serves plain placeholder ads (a solid coloured block with the word
 * "AD", sized as asked) and drives the callbacks in the order a network does. It fails with
 * onError when the unit id is empty, never clicks, and ignores AdHelper's identity fields.
 */
package sdk.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.AdManager;
import adsdk.config.model.AdUnit;
import adsdk.model.AdPolicy;
import adsdk.vendor.VendorAdapter;
import sdk.util.IdGenerator;

/**
 * Each load call posts its work to a handler on the main looper, so callbacks always arrive later
 * on the main thread, never inside the call itself. The loaders build placeholder views with
 * placeholder and size them with px from dp, while banner, feed and draw ads are detached by
 * remove on destroy or before re-rendering. Splash ads are dismissed after SPLASH_SHOW_MS. Reward
 * ads complete and reward after REWARD_VIDEO_MS only if their dialog is still showing. init does
 * nothing with the vendor config, and each feed or draw ad gets its own id from IdGenerator.
 */
public abstract class StandInAdapter implements VendorAdapter {

    /** Error code of a stand-in that has no ad for the request. */
    public static final int NO_AD = -20001;
    /** How long the splash ad shows before it is dismissed, like a network's count-down. */
    public static final long SPLASH_SHOW_MS = 5000L;
    /** How long the placeholder reward "video" plays before it completes and rewards. */
    public static final long REWARD_VIDEO_MS = 5000L;

    public final String name;
    public final int color;
    public final Handler handler = new Handler(Looper.getMainLooper());

    protected StandInAdapter(String name, int color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public boolean isWeighted() {
        return false;
    }

    @Override
    public void init(Context context, AdPolicy.Vendor vendor, boolean cached, boolean debugMode) {
    }

    @Override
    public void loadSplash(final Activity activity, final AdUnit unit, final ViewGroup container, int timeoutMs, final SplashListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unit.getUnitId()) || container == null) {
                    listener.onError(NO_AD, noAdMessage(unit));
                    return;
                }
                container.addView(placeholder(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onAdShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismiss();
                    }
                }, SPLASH_SHOW_MS);
            }
        });
    }

    @Override
    public void loadBanner(final Activity activity, final AdUnit unit, final ViewGroup container, final float widthDp, final float heightDp, final BannerCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unit.getUnitId()) || container == null) {
                    callback.onError(NO_AD, noAdMessage(unit));
                    return;
                }
                final View view = placeholder(activity);
                container.addView(view, px(activity, widthDp), px(activity, heightDp));
                callback.onAdLoad(new PlaceholderBanner(view));
                callback.onAdShow();
            }
        });
    }

    @Override
    public void loadInterstitial(final Activity activity, final AdUnit unit, final float widthDp, final InterstitialCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unit.getUnitId())) {
                    callback.onError(NO_AD, noAdMessage(unit));
                    return;
                }
                callback.onAdLoad();
                // A 2:3 portrait block of the asked width, in a dialog the user closes.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(placeholder(activity), new ViewGroup.LayoutParams(px(activity, widthDp), px(activity, widthDp * 3 / 2)));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        callback.onAdClose();
                    }
                });
                dialog.show();
                callback.onAdShow();
            }
        });
    }

    @Override
    public void loadRewardVideo(final Activity activity, final AdUnit unit, boolean soundOn, final boolean[] timedOut, final RewardVideoCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unit.getUnitId())) {
                    callback.onError(NO_AD, noAdMessage(unit));
                    return;
                }
                callback.onAdLoad();
                // The caller stopped waiting: the ad is not shown.
                if (timedOut[0]) return;
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(placeholder(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        callback.onAdClose();
                    }
                });
                dialog.show();
                callback.onAdShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closed before the end (back key): no completion, no reward.
                        if (!dialog.isShowing()) return;
                        callback.onVideoComplete();
                        callback.onReward();
                        dialog.dismiss();
                    }
                }, REWARD_VIDEO_MS);
            }
        });
    }

    @Override
    public void loadFeed(final Activity activity, final AdUnit unit, final float widthDp, final int count, final NativeExpressCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unit.getUnitId())) {
                    callback.onError(null, NO_AD, noAdMessage(unit));
                    return;
                }
                List<AdManager.FeedAd> ads = new ArrayList<AdManager.FeedAd>(count);
                for (int i = 0; i < count; i++) {
                    ads.add(new PlaceholderFeedAd(activity, widthDp, callback));
                }
                callback.onAdLoad(ads);
            }
        });
    }

    @Override
    public void loadDrawVideo(final Activity activity, final AdUnit unit, final int count, final DrawVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unit.getUnitId())) {
                    listener.onError(null, NO_AD, noAdMessage(unit));
                    return;
                }
                List<AdManager.DrawVideoAd> ads = new ArrayList<AdManager.DrawVideoAd>(count);
                for (int i = 0; i < count; i++) {
                    ads.add(new PlaceholderDrawVideoAd(activity, listener));
                }
                listener.onAdLoad(ads);
            }
        });
    }

    @Override
    public void loadDrawEntry(final Activity activity, final AdUnit unit, final DrawEntryListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unit.getUnitId())) {
                    listener.onError(NO_AD, noAdMessage(unit));
                    return;
                }
                final String id = IdGenerator.next();
                listener.onLoad(new AdManager.ViewAd() {
                    @Override
                    public void render(ViewGroup container) {
                        container.addView(placeholder(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }

                    @Override
                    public String getId() {
                        return id;
                    }
                });
            }
        });
    }

    public String noAdMessage(AdUnit unit) {
        return name + " stand-in: no ad for unit \"" + unit.getUnitId() + "\"";
    }

    /** The placeholder ad: a solid block in the network's colour with the word "AD". */
    public View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public static int px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class PlaceholderBanner implements AdManager.BannerAd {
        public final View view;
        /** Kept only: the placeholder does not change between refreshes. */
        public int refreshSeconds;

        public PlaceholderBanner(View view) {
            this.view = view;
        }

        @Override
        public void destroy() {
            remove(view);
        }

        @Override
        public void setRefreshInterval(int seconds) {
            this.refreshSeconds = seconds;
        }
    }

    public class PlaceholderFeedAd implements AdManager.FeedAd {
        public final String id = IdGenerator.next();
        public final View view;
        public final float widthDp;
        public final NativeExpressCallback callback;

        public PlaceholderFeedAd(Activity activity, float widthDp, NativeExpressCallback callback) {
            this.view = placeholder(activity);
            this.widthDp = widthDp;
            this.callback = callback;
        }

        /** A 16:9 block of the asked width; shown once it is placed. */
        @Override
        public void render(ViewGroup container) {
            remove(view);
            container.addView(view, px(view.getContext(), widthDp), px(view.getContext(), widthDp * 9 / 16));
            callback.onAdShow(id);
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void destroy() {
            remove(view);
        }
    }

    public class PlaceholderDrawVideoAd implements AdManager.DrawVideoAd {
        public final String id = IdGenerator.next();
        public final View view;
        public final DrawVideoAdListener listener;

        public PlaceholderDrawVideoAd(Activity activity, DrawVideoAdListener listener) {
            this.view = placeholder(activity);
            this.listener = listener;
        }

        /** Fills the page; its "video" starts as soon as it shows. */
        @Override
        public void render(ViewGroup container) {
            remove(view);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onAdShow(id);
            listener.onVideoStart(id);
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void destroy() {
            remove(view);
        }

        @Override
        public void resumeVideo() {
            listener.onVideoResume(id);
        }

        @Override
        public void pauseVideo() {
            listener.onVideoPause(id);
        }
    }
}
