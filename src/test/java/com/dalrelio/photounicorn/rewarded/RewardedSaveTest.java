/*
 * Exercises RewardedSave against the ad stubs, where a load completes on the next main-looper turn
 * and show fires the showed, reward and dismissed callbacks in one go. The save callback counts
 * how often the app saves, and the first_save value in default shared preferences decides whether
 * a save may skip the ad. Tests idle the looper so a posted load finishes before they act, or skip
 * idling to act with no ad held.
 */
package com.dalrelio.photounicorn.rewarded;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrelio.photounicorn.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardedSaveTest {
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private RewardedSave save;
    private int saves;

    @Before
    public void setUp() {
        // The theme is set before setup so it is already in force when onCreate runs and dialogs
        // are built.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        save = new RewardedSave(activity, () -> saves++);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void firstSaveSavesAtOnceAndRecordsIt() {
        idle();
        assertTrue(save.isVideoLoaded());
        save.saveWithRewarded(activity);
        assertEquals(1, saves);
        assertEquals(1, prefs.getInt("first_save", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterSaveAsksNoSavesNothingYesShowsAdThenSaves() {
        // With a save already recorded, the next save asks first; declining saves nothing.
        prefs.edit().putInt("first_save", 1).commit();
        idle();
        save.saveWithRewarded(activity);
        dialog(R.string.rewarded_dialog_text).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, saves);

        save.saveWithRewarded(activity);
        AlertDialog asked = dialog(R.string.rewarded_dialog_text);
        RewardedAd ad = save.mRewardedAd;
        // Accepting shows the stub ad, which rewards and dismisses at once, so one save happens,
        // no cancel dialog follows, and after idling a fresh ad replaces the used one.
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, saves);
        assertTrue(save.isRewarded());
        assertSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(save.isVideoLoaded());
        assertNotSame(ad, save.mRewardedAd);
    }

    @Test
    public void adDismissedWithoutRewardShowsCancelledDialog() {
        prefs.edit().putInt("first_save", 1).commit();
        idle();
        save.setListeners(save.getFullScreenContentCallback());
        // The ad is shown with a listener that does nothing, so no reward is recorded and the
        // dismissal brings up the cancel message instead of a save.
        save.mRewardedAd.show(activity, rewardItem -> { });
        assertEquals(0, saves);
        dialog(R.string.cancel_rewarded_dialog_text);
    }

    @Test
    public void adFailingToShowSavesAndLoadsAnother() {
        idle();
        RewardedAd ad = save.mRewardedAd;
        // A failure to show still saves, and a new ad is requested.
        save.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new AdError("not shown"));
        assertEquals(1, saves);
        idle();
        assertTrue(save.isVideoLoaded());
        assertNotSame(ad, save.mRewardedAd);
    }

    @Test
    public void noAdLoadedSavesAtOnceAndLoadsOne() {
        prefs.edit().putInt("first_save", 1).commit();
        // Without idling the posted load has not run, so no ad is held and the save happens at
        // once.
        save.saveWithRewarded(activity);
        assertEquals(1, saves);
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertTrue(save.isVideoLoaded());
    }
}
