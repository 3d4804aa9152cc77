// Stand-in for the Google Mobile Ads SDK: no network, no real ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
