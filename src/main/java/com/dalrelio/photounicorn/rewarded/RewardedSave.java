/*
 * Gates an image save behind a rewarded ad; the save always goes through
 * RewardedListener.saveImageRewarded. The save happens at once when ads are off, on the first save
 * ever (tracked by the first_save preference), or when no ad is loaded. Otherwise a confirm dialog
 * offers the ad, and the inherited dismissal callback saves only if the reward was earned.
 * Declining the dialog, or closing the ad before the reward, leaves the image unsaved.
 */
package com.dalrelio.photounicorn.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.dalrelio.photounicorn.MyApplication;
import com.dalrelio.photounicorn.R;

public class RewardedSave extends RewardedCore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public RewardedSave(Context context, RewardedListener rewardedListener) {
        super(context, rewardedListener);

        // The id must be set before init, because init starts the first load with getAdId.
        setAdId(context.getString(R.string.REWARDED_AD_UNIT_ID));

        init();
    }

    @Override
    public void showVideoNotReadyDialog() {
        // The ad could not be shown, so the save goes through without an ad.
        if (rewardedListener != null) {
            rewardedListener.saveImageRewarded();
        }
    }

    @Override
    protected FullScreenContentCallback getFullScreenContentCallback() {
        return new FullScreenCallbackListener();
    }

    @Override
    public void showToast(View vToast, int messageId) {
        //no needs implement
    }


    @Override
    public void saveWithRewarded(Activity activity) {
        Log.i("[Ads]", "saveWithRewarded - " + "Save");

        if (!MyApplication.getInstance().getShowAds()) {
            updateSaveFirstTime();

            if (rewardedListener != null) {
                rewardedListener.saveImageRewarded();
            }
        } else {
            // Example: on a fresh install first_save reads 0, so the first save takes the else
            // branch, saves at once and stores 1. A later save with an ad loaded shows the dialog
            // instead.
            if ((mRewardedAd != null) && (!isFirstTimeSave())){
                setListeners(getFullScreenContentCallback());
                showRewardedDialog(activity);
            } else {
                // A new load starts here so that mRewardedAd can be filled before a later save.
                loadRewardedVideoAd();

                updateSaveFirstTime();

                if (rewardedListener != null) {
                    rewardedListener.saveImageRewarded();
                }
            }
        }
    }

    /**
     * A missing first_save counts as 0, meaning no save has happened yet.
     */
    private boolean isFirstTimeSave() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        return prefs.getInt("first_save", 0)==0;
    }

    /**
     * apply stores the flag in the background. The flag only ever goes from 0 to 1 and is never
     * reset here.
     */
    private void updateSaveFirstTime() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        prefsEditor.putInt("first_save", 1);
        prefsEditor.apply();
    }

    /**
     * Expects the caller to have installed the full-screen callback first, as saveWithRewarded
     * does, because this version never calls setListeners. The negative button only dismisses the
     * dialog, so declining saves nothing.
     */
    @Override
    protected void showRewardedDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.rewarded_dialog_text);
        builder.setNegativeButton(R.string.rewarded_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ad may have been cleared while the dialog was open, so readiness is checked
                // again. Without an ad, the save goes ahead and a new load starts.
                if (isVideoLoaded()) {
                    mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Same effect as EarnRewardListener: on dismissal the callback then
                            // calls onRewardedCompleted.
                            isRewarded = true;
                        }
                    });
                } else {
                    if (rewardedListener != null) {
                        rewardedListener.saveImageRewarded();
                    }

                    loadRewardedVideoAd();
                }
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown by the dismissal callback when no reward was earned; it only informs the user and does
     * not save.
     */
    @Override
    public void showCanceledRewardedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.cancel_rewarded_dialog_text);
        builder.setPositiveButton(R.string.cancel_rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRewardedCompleted() {
        if (rewardedListener!= null) {
            rewardedListener.saveImageRewarded();
        }
    }

}
