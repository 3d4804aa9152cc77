/*
 * Drives MainActivity and CustomGallery through real clicks, seek bar changes and touch events,
 * then checks results through pixels of drawn bitmaps, the sticker list, dialogs, started intents,
 * requested permissions and saved files. Every test calls start, which builds the activity and
 * caches the editor and its sticker view in fields the helpers share. The action helpers rerun
 * layout, so posted work and size changes are applied before the next lookup or pixel read.
 * Colours are mostly compared with near, because scaling and JPEG shift exact values.
 */
package com.dalrelio.photounicorn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.photoeditor.PhotoEditorView;
import com.calnoto.stickerlib.StickersView;
import com.calnoto.stickerlib.TextSticker;
import com.dalrelio.photounicorn.customgalllery.CustomGallery;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    private static final String READ = Manifest.permission.READ_MEDIA_IMAGES;
    private MainActivity activity;
    private PhotoEditorView editor;
    private StickersView stickers;

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        editor = activity.findViewById(R.id.photoEditorView);
        stickers = editor.getStickersView();
        layout(activity);
    }

    private void start() {
        start(new Intent().putExtra("CustomGImage", "gallery/1.jpg"));
    }

    /**
     * Idling first lets posted work such as fragment transactions finish before measuring;
     * 720x1280 pixels is the 360x640 dp configuration at xhdpi, two pixels per dp.
     */
    private static void layout(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        layout(activity);
    }

    /**
     * Draws the editor with its children, so overlays are included; call it only after layout,
     * since createBitmap throws on a zero-sized view.
     */
    private int shown(float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
        editor.draw(new Canvas(b));
        return pixel(b, fx, fy);
    }

    /**
     * fx and fy are fractions of width and height, truncated: on a 150-pixel-wide bitmap fx 0.67
     * gives x 100; they must stay below 1, as 1.0 gives x equal to the width, outside the bitmap.
     */
    private static int pixel(Bitmap b, float fx, float fy) {
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    /**
     * Sums absolute red, green and blue differences and ignores alpha: (100,100,100) against
     * (110,120,95) gives 10+20+5=35, under 40, so near.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    private static boolean dark(Bitmap b, float fx, float fy) {
        return near(pixel(b, fx, fy), 0xFF263238);
    }

    private Bitmap asset(String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Expects the sticker panel's fragment to be the first one in the fragment manager; the list's
     * first view holder exists only because click laid the list out.
     */
    private void tapFirstSticker() {
        click(R.id.btnStickers);
        RecyclerView rv = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvEmoji);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(activity);
    }

    /**
     * The dialog is found by tag, so layout must first let its transaction commit; pressing done
     * applies the text to a new or the edited sticker.
     */
    private void editText(String text) {
        layout(activity);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TextEditorDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.add_text_edit_text)).setText(text);
        dialog.getView().findViewById(R.id.add_done_tv).performClick();
        layout(activity);
    }

    /**
     * Sends the event at the editor's centre, where the tests expect a new sticker to sit; a DOWN
     * followed by an UP there acts as a tap.
     */
    private void touch(int action) {
        editor.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, editor.getWidth() / 2f, editor.getHeight() / 2f, 0));
    }

    @Test
    public void galleryTapOpensEditorWithThatPhoto() throws Exception {
        CustomGallery gallery = Robolectric.buildActivity(CustomGallery.class).setup().get();
        layout(gallery);
        RecyclerView rv = gallery.findViewById(R.id.rvCustomGallery);
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals("gallery/5.jpg", next.getStringExtra("CustomGImage"));
        start(next);
        Bitmap photo = asset("gallery/5.jpg");
        // The photo is scaled into the editor, so photo and screen points are given separately;
        // the second check shows the screen is not that colour everywhere.
        assertTrue(near(pixel(photo, 0.9f, 0.8f), shown(0.9f, 0.5f)));
        assertFalse(near(pixel(photo, 0.9f, 0.8f), shown(0.27f, 0.45f)));
    }

    @Test
    public void stickerTappedInPanelIsAddedAndIndicatorFollowsTab() {
        start();
        View panel = activity.findViewById(R.id.stickerPanel);
        assertEquals(View.GONE, panel.getVisibility());
        tapFirstSticker();
        assertEquals(1, stickers.getStickerCount());
        Bitmap added = StickersView.drawableToBitmap(stickers.getStickers().get(0).getDrawable());
        assertEquals(0xFFE53935, pixel(added, 0.5f, 0.5f));

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Only the selected tab's custom view shows its indicator; selecting tab 3 moves it there
        // and hides tab 0's.
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.tabItemViewIndicator).getVisibility());
        tabs.getTabAt(3).select();
        assertEquals(View.VISIBLE, tabs.getTabAt(3).getCustomView().findViewById(R.id.tabItemViewIndicator).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.tabItemViewIndicator).getVisibility());
        click(R.id.btnStickers);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void textDoneAddsStickerAndTapEditsItInPlace() {
        start();
        click(R.id.btnText);
        editText("Hi");
        TextSticker sticker = (TextSticker) stickers.getStickers().get(0);
        assertEquals("Hi", sticker.getText());
        // The tap on the sticker reopens the text dialog for it, and the next done must update
        // that same object instead of adding one.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        editText("Yo");
        assertEquals(1, stickers.getStickerCount());
        assertSame(sticker, stickers.getStickers().get(0));
        assertEquals("Yo", sticker.getText());
    }

    @Test
    public void frameResizesPhotoAreaAndSecondPressRemovesIt() {
        start();
        View area = (View) editor.getParent();
        click(R.id.btnFrame);
        assertFalse(editor.getFrameImageView().isEmpty());
        // The ints widen to the double overload, so 1 is the allowed difference between width and
        // height.
        assertEquals(editor.getWidth(), editor.getHeight(), 1);
        assertTrue(editor.getWidth() < area.getHeight());
        click(R.id.btnFrame);
        assertTrue(editor.getFrameImageView().isEmpty());
        assertEquals(area.getHeight(), editor.getHeight());
    }

    @Test
    public void rotateAndFlipButtonsTurnPhoto() {
        start();
        click(R.id.btnRotateRight);
        assertEquals(150, editor.getBitmap().getWidth());
        // A right turn takes a point (x,y) to (1-y,x), so (0.27,0.33) lands at (0.67,0.27); the
        // left turn undoes it; a horizontal flip takes x 0.27 to 0.73 and a vertical flip takes y
        // 0.33 to 0.67.
        assertTrue(dark(editor.getBitmap(), 0.67f, 0.27f));
        click(R.id.btnRotateLeft);
        assertTrue(dark(editor.getBitmap(), 0.27f, 0.33f));
        click(R.id.btnFlipH);
        assertFalse(dark(editor.getBitmap(), 0.27f, 0.33f));
        assertTrue(dark(editor.getBitmap(), 0.73f, 0.33f));
        click(R.id.btnFlipV);
        assertTrue(dark(editor.getBitmap(), 0.73f, 0.67f));
    }

    @Test
    public void barsSetFilter() {
        start();
        int before = shown(0.9f, 0.5f);
        ((SeekBar) activity.findViewById(R.id.brightnessBar)).setProgress(160);
        int brighter = shown(0.9f, 0.5f);
        assertTrue(Color.red(brighter) + Color.green(brighter) > Color.red(before) + Color.green(before) + 60);
        ((SeekBar) activity.findViewById(R.id.saturationBar)).setProgress(0);
        int grey = shown(0.9f, 0.5f);
        // Grey is checked by comparing the pixel with a grey built from its own red channel; it
        // must also differ from the unfiltered pixel.
        assertTrue(near(grey, Color.rgb(Color.red(grey), Color.red(grey), Color.red(grey))));
        assertFalse(near(grey, before));
    }

    @Test
    public void photoAsksReadPermissionThenLoadsPickedImage() throws Exception {
        start();
        click(R.id.btnPhoto);
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(READ);
        // The grant is made in the shadow and the result delivered by calling
        // onRequestPermissionsResult directly; the activity then starts the ACTION_PICK picker.
        activity.onRequestPermissionsResult(123, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            asset("gallery/9.jpg").compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Robolectric's MediaStore.Images.Media.getBitmap gives a blank 100x100 bitmap for any Uri.
        assertEquals(100, editor.getBitmap().getWidth());
    }

    @Test
    public void saveWritesJpegWithStickersAndFrame() throws Exception {
        start();
        shadowOf(activity.getApplication()).grantPermissions(READ);
        tapFirstSticker();
        click(R.id.btnFrame);
        click(R.id.btnSave);
        File[] saved = activity.getFilesDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
        Bitmap jpeg;
        try (InputStream in = new FileInputStream(saved[0])) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        // The corner must match 0xFFC9A227 and the centre the sticker colour 0xFFE53935, so the
        // JPEG carries both frame and sticker; saving then clears both from the editor.
        assertTrue(near(0xFFC9A227, pixel(jpeg, 0.02f, 0.02f)));
        assertTrue(near(0xFFE53935, pixel(jpeg, 0.5f, 0.5f)));
        assertEquals(0, stickers.getStickerCount());
        assertTrue(editor.getFrameImageView().isEmpty());
    }
}
