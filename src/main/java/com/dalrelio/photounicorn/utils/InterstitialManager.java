/*
 * Keeps one interstitial ad loaded for the whole process through a single shared instance. The
 * first getInstance stores the context, reads the ad unit id from resources and starts a load. A
 * successful load stores the ad and attaches listeners, and a failure clears it. After the ad is
 * dismissed or fails to show, the reference is cleared and another load starts; a paid event also
 * triggers a load. showInterstitial shows the stored ad or, with none, only starts a load, and
 * setListeners adds caller callbacks to the ad loaded at that moment.
 */
package com.dalrelio.photounicorn.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalrelio.photounicorn.MyApplication;
import com.dalrelio.photounicorn.R;

public class InterstitialManager {

    private static final String LOG = "[Ads]";

    /**
     * Context from the first getInstance call, used for every later load.
     */
    private Context context;
    private InterstitialAd mInterstitialAd;
    private String INTERSTITIAL_AD_UNIT_ID;
    private static InterstitialManager singleton;
    private int failedCounter; // счетчик для не грузящихся интерсов

    // singleton
    private InterstitialManager(Context context) {
        createInterstitial(context);
    }

    // singleton
    public static InterstitialManager getInstance(Context context) {
        // Later calls return the existing instance and ignore their context.
        if (singleton == null) {
            singleton = new InterstitialManager(context);
        }
        return singleton;

    }

    // Инициализируем интерстишл рекламу
    private void createInterstitial(Context context) {
        this.context = context;
        INTERSTITIAL_AD_UNIT_ID = context.getString(R.string.INTERSTITIAL_AD_UNIT_ID);
        loadInterstitial();
    }

    // Грузим Интерстишл Едс
    private void loadInterstitial() {
        Log.i(LOG, "Try load new Interstitial ad.");
        // The request object comes from the application class, so every load shares its settings.
        AdRequest adRequest = MyApplication.getInstance().getAdRequest();
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError e) {
                super.onAdFailedToLoad(e);
                // Failure triggers no retry here; the next showInterstitial starts a new load.
                mInterstitialAd = null;
                failedCounter++;
                Log.i(LOG, "Interstitial ad onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.i(LOG, "Interstitial ad onAdLoaded");
                mInterstitialAd = interstitialAd;
                // Each new ad gets the default callback so that dismissing or failing reloads;
                // setListeners may later replace it.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenCallbackListener());
                mInterstitialAd.setOnPaidEventListener(new OnPaidListener());
            }
        });
    }

    // слушатель дохода от интерстишл рекламы
    protected class OnPaidListener implements OnPaidEventListener {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            Log.i(LOG, "Interstitial ad onPaidEvent");
            // A new load starts as soon as the shown ad reports revenue.
            loadInterstitial();
        }
    }

    // Показываем мобовскую интерстишал рекламу
    public void showInterstitial(Activity activity) {
        // With no ad nothing is shown and the caller is not told; the load started here may serve
        // a later call.
        if (mInterstitialAd != null) {
            Log.i(LOG, "AdMob show Interstitial");
            mInterstitialAd.show(activity);
        } else {
            loadInterstitial();
        }
    }

    /**
     * Null while nothing is loaded or after the last ad was dismissed or failed.
     */
    public InterstitialAd getInterstitial(){
        return  mInterstitialAd;
    }

    /**
     * Empty defaults, so callers override only the events they need.
     */
    public static class FullScreenUserCallback {
        public void onAdFailedToShowFullScreenContent(AdError adError) {
        }
        public void onAdDismissedFullScreenContent() {
        }
    }

    public void setListeners(FullScreenUserCallback fullScreenUserCallback) {
        // With no ad loaded nothing is registered and the callbacks never fire.
        if(mInterstitialAd != null)
            mInterstitialAd.setFullScreenContentCallback(new FullScreenCallbackListener() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // super runs first, so the ad is cleared and a reload started before the
                    // caller's code runs.
                    super.onAdFailedToShowFullScreenContent(adError);
                    fullScreenUserCallback.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    fullScreenUserCallback.onAdDismissedFullScreenContent();
                }
            });
    }

    /**
     * Default callback attached to every loaded ad; setListeners extends it rather than replacing
     * its reload behaviour.
     */
    protected class FullScreenCallbackListener extends FullScreenContentCallback {

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.i(LOG, "Interstitial ad onAdFailedToShowFullScreenContent");
            // The failed ad is dropped so showInterstitial does not retry it; a dismissed one too.
            mInterstitialAd = null;
            loadInterstitial();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Log.i(LOG, "Interstitial ad onAdDismissedFullScreenContent");
            mInterstitialAd = null;
            loadInterstitial();
        }

    }
}
