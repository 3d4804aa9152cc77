/*
 * The single action the rewarded-ad code runs when an image may be saved.
 */
package com.dalrelio.photounicorn.rewarded;

public interface RewardedListener {
    void saveImageRewarded();
}
