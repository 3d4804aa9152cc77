// Stand-in for the Google Mobile Ads SDK: no network, no real ad.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
