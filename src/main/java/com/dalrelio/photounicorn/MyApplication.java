/*
 * Keeps a static handle on the running Application, set in onCreate, and builds one AdRequest
 * there for every caller to reuse; getShowAds returns true unconditionally.
 */
package com.dalrelio.photounicorn;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;

public class MyApplication extends Application {

    private static MyApplication instance;
    private AdRequest adRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        adRequest = new AdRequest.Builder().build();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public boolean getShowAds() {
        return true;
    }
}
