/*
 * Loads a rewarded video ad, shows it, and reports whether the user earned the reward, leaving the
 * dialogs and the reward action to subclasses. The loaded ad lives in mRewardedAd, which every
 * dismissal or failure to show clears and replaces with a fresh load. isRewarded is reset when an
 * ad appears and set by the earn-reward listener. The dismissal callback reads it to choose
 * between onRewardedCompleted and showCanceledRewardedDialog. init starts the first load with
 * whatever getAdId returns, so a subclass sets its id before calling it.
 */
package com.dalrelio.photounicorn.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dalrelio.photounicorn.MyApplication;

public abstract class RewardedCore {

    //private string adId for rewarded ads
    private String adId = "ca-app-pub...";

    /**
     * Null until a load succeeds, and null again after a failed load, a failed show or a
     * dismissal; isVideoLoaded is just this null check.
     */
    RewardedAd mRewardedAd;

    protected Context context;
    RewardedListener rewardedListener;

    /**
     * Set by the earn-reward listener during playback and read when the ad is dismissed.
     */
    boolean isRewarded = false;

    RewardedCore(Context context, RewardedListener rewardedListener) {
        this.context = context;
        this.rewardedListener = rewardedListener;
    }

    protected boolean isRewarded() {
        return isRewarded;
    }

    void init() {
        loadRewardedVideoAd();
    }

    /**
     * Loading is asynchronous: the callback fills or clears mRewardedAd later, so code right after
     * this call still sees the previous value.
     */
    void loadRewardedVideoAd() {
        AdRequest adRequest = MyApplication.getInstance().getAdRequest();

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.e("[Ads]", "Load rewarded ad successfully");
                mRewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                mRewardedAd = null;
                Log.e("[Ads]", "Load rewarded ad error:"+ loadAdError.getMessage());
            }
        };
        RewardedAd.load(context, getAdId(), adRequest, adLoadCallback);
    }

    /**
     * When an ad is ready, the full-screen callback is installed before show so that dismissal
     * reaches onRewardedCompleted or showCanceledRewardedDialog. Otherwise the subclass's
     * not-ready handling runs and a new load starts.
     */
    protected void showRewardedDialog(Activity activity) {
        if (isVideoLoaded()) {
            setListeners(getFullScreenContentCallback());
            mRewardedAd.show(activity, new EarnRewardListener());

        } else {
            showVideoNotReadyDialog();
            loadRewardedVideoAd();
        }
    }

    protected void setListeners(FullScreenContentCallback fullScreenContentCallback) {
        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
        }
    }

    public boolean isVideoLoaded() {
        return mRewardedAd != null;
    }

    /**
     * The base version only installs the full-screen callback; subclasses decide when to show the
     * ad.
     */
    public void saveWithRewarded(Activity activity) {
        setListeners(getFullScreenContentCallback());
    }

    void setAdId(String adId) {
        this.adId = adId;
    }

    protected String getAdId() {
        return adId;
    }

    protected abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void showVideoNotReadyDialog();

    public abstract void showCanceledRewardedDialog();

    public abstract void onRewardedCompleted();

    public abstract void showToast(View vToast, int messageId);

    protected class FullScreenCallbackListener extends FullScreenContentCallback {

        @Override
        public void onAdShowedFullScreenContent() {
            // Cleared at the start of each showing so that a reward from an earlier ad cannot
            // carry over.
            isRewarded = false;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // An ad that failed to show is not shown again; the next one is requested right away.
            mRewardedAd = null;
            loadRewardedVideoAd();
            showVideoNotReadyDialog();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Set the ad reference to null so you don't show the ad a second time.
            mRewardedAd = null;
            loadRewardedVideoAd();

            // True only if the earn-reward listener ran during this showing.
            if (isRewarded) {
                onRewardedCompleted();
            } else {
                showCanceledRewardedDialog();
            }
        }
    }

    protected class EarnRewardListener implements OnUserEarnedRewardListener{

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            isRewarded = true;
        }
    }
}
