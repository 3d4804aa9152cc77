/*
 * Tests the singleton InterstitialManager against the ad stubs, where a load completes on the next
 * main-looper turn and show fires the showed, paid and dismissed callbacks at once. setUp clears
 * the private static singleton field, so each test builds a new manager for its own activity
 * instead of getting one from an earlier test.
 */
package com.dalrelio.photounicorn.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrelio.photounicorn.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    private AppCompatActivity activity;
    private InterstitialManager manager;

    @Before
    public void setUp() throws Exception {
        Field singleton = InterstitialManager.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        manager = InterstitialManager.getInstance(activity);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsLoadedAdAndLoadsNextAfterDismissOrFailure() throws Exception {
        idle();
        InterstitialAd shown = manager.getInterstitial();
        int[] dismissed = {0};
        manager.setListeners(new InterstitialManager.FullScreenUserCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                dismissed[0]++;
            }
        });
        // The stub dismisses inside show, so the listener has run once by the time show returns;
        // after idling, a newly loaded ad replaces the shown one.
        manager.showInterstitial(activity);
        assertEquals(1, dismissed[0]);
        idle();
        InterstitialAd next = manager.getInterstitial();
        assertNotSame(shown, next);

        // The stub keeps its callback in a private field, read by reflection to report a show
        // failure; the manager then drops its ad and, after idling, holds another.
        Field callback = InterstitialAd.class.getDeclaredField("fullScreenContentCallback");
        callback.setAccessible(true);
        ((FullScreenContentCallback) callback.get(next)).onAdFailedToShowFullScreenContent(new AdError("failed"));
        assertNull(manager.getInterstitial());
        idle();
        assertNotNull(manager.getInterstitial());
    }

    @Test
    public void withNoAdLoadedShowOnlyLoads() {
        assertNull(manager.getInterstitial());
        manager.showInterstitial(activity);
        // Each runOneTask completes one posted load; the second replaces the ad from the first, so
        // showing with no ad still left loads running.
        shadowOf(Looper.getMainLooper()).runOneTask();
        InterstitialAd first = manager.getInterstitial();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull(first);
        assertNotSame(first, manager.getInterstitial());
    }
}
