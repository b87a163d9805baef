/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members this app
 * calls, doing no network work.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in: every load delivers an ad. show reports the ad shown, and reports it dismissed a
 * second later on the main thread, as if the user had closed it.
 */
public class InterstitialAd {
    private FullScreenContentCallback _callback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        _callback = callback;
    }

    public void show(Activity activity) {
        _callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).postDelayed(_callback::onAdDismissedFullScreenContent, 1000);
    }
}
