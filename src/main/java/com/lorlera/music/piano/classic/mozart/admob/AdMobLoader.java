/*
 * Holds one banner AdView and one interstitial, and starts loading both as soon as it is built.
 * newInstance replaces the shared instance, and getInstance returns null until newInstance has
 * run. Failed loads, and interstitial closes, schedule a fresh request after three minutes.
 * getInterstitialAd hands out the interstitial only when it is loaded and more than three minutes
 * have passed since the last handout.
 */
package com.lorlera.music.piano.classic.mozart.admob;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorlera.music.piano.classic.mozart.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobLoader {
    public static final int INTERSTITIAL_INACTIVITY_MINIMUM = 25000;
    /**
     * 3 × 60 × 1000 = 180000 ms between interstitial handouts.
     */
    public static final int INTERSTITIAL_REREQUEST_DELAY = 3 * 60 * 1000;
    private static final int AFTER_FAIL_DELAY = 3 * 60 * 1000;

    private static AdMobLoader instance = null;
    private AdView mAdViewBanner;
    private InterstitialAd mInterstitialAd;

    private Context ctx;
    private AdRequest interstitialRequest;
    private AdRequest adRequest;
    private long lastInterstitialRequest;

    public static AdMobLoader newInstance(Context ctx) {
        instance = new AdMobLoader(ctx);
        return AdMobLoader.instance;
    }

    public static AdMobLoader getInstance() {
        return instance;
    }

    private AdMobLoader(Context ctx) {
        this.ctx = ctx;
        requestBannerAds();
        requestInterstitialAd();
        // Backdating by 180000 ms equals the handout gap, and the check uses a strict ">". The
        // first interstitial can therefore be handed out as soon as one millisecond has passed.
        lastInterstitialRequest = System.currentTimeMillis() - AFTER_FAIL_DELAY;
    }

    public void requestBannerAds() {
        mAdViewBanner = new AdView(ctx);
        mAdViewBanner.setAdSize(AdSize.BANNER);
        mAdViewBanner.setAdUnitId(ctx.getString(R.string.ADMOB_BANNER));
        mAdViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The Handler binds to the looper of the thread running the callback, and the
                // retry repeats every three minutes for as long as loads keep failing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adRequest = new AdRequest.Builder().build();
                        mAdViewBanner.loadAd(adRequest);
                    }
                }, AFTER_FAIL_DELAY);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequest);
    }

    public void requestInterstitialAd() {
        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId(ctx.getString(R.string.ADMOB_FULL));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A closed interstitial is spent, so a new one is loaded, but only after the
                // three-minute delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(interstitialRequest);
                    }
                }, AFTER_FAIL_DELAY);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(interstitialRequest);
                    }
                }, AFTER_FAIL_DELAY);
            }
        });
        interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    public void refreshAd() {
        // Unlike the listener retries, this reloads at once with a new request.
        interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    public void loadAdBanner(RelativeLayout layAd) {
        // A view can have only one parent, so the banner is detached first. This lets the same
        // AdView move between layouts.
        if (mAdViewBanner.getParent() != null) {
            ((ViewGroup) mAdViewBanner.getParent()).removeView(mAdViewBanner);
        }
        layAd.addView(mAdViewBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public boolean isInterstitialLoaded() {
        // Uses the same test as getInterstitialAd but does not touch the timestamp, so it can be
        // polled freely.
        return mInterstitialAd.isLoaded() && (System.currentTimeMillis() - lastInterstitialRequest) > INTERSTITIAL_REREQUEST_DELAY;
    }

    public InterstitialAd getInterstitialAd() {
        if (System.currentTimeMillis() - lastInterstitialRequest > INTERSTITIAL_REREQUEST_DELAY && mInterstitialAd.isLoaded()) {
            // Stamping the handout time starts a new gap; another call within 180000 ms returns
            // null even if an ad is loaded.
            lastInterstitialRequest = System.currentTimeMillis();
            return mInterstitialAd;
        } else {
            return null;
        }
    }

}
