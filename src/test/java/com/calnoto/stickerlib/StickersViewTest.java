/*
 * Drives the sticker layer through PhotoEditor and real touch events on a 200x200 PhotoEditorView
 * holding a 100x100 white photo, so the photo shows at twice its size. The tests check that an
 * added sticker becomes current and follows a drag, that its corner icons resize, rotate, mirror
 * and delete it, that a tap on text reaches the editor's text listener, that saving draws stickers
 * into the photo where they are shown, and that a replacement keeps the old sticker's placement.
 */
package com.calnoto.stickerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.calnoto.photoeditor.PhotoEditor;
import com.calnoto.photoeditor.PhotoEditorView;
import com.calnoto.photoeditor.TextStickerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickersViewTest {

    private Context context = RuntimeEnvironment.getApplication();
    private PhotoEditorView view;
    private PhotoEditor editor;
    private StickersView layer;

    @Before
    public void setUp() {
        view = new PhotoEditorView(context, null);
        view.setImageBitmap(bitmap(100, Color.WHITE, Color.WHITE));
        // Measuring and laying out before the editor is built gives the view its size, which
        // sticker placement and hit tests need.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        editor = new PhotoEditor.Builder(context, view).build();
        layer = view.getStickersView();
    }

    //left half red, right half blue
    private static Bitmap bitmap(int size, int left, int right) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        for (int x = 0; x < size / 2; x++)
            for (int y = 0; y < size; y++)
                b.setPixel(x, y, left);
        return b;
    }

    //a 20x20 sticker, shown at scale 5 over (50,50)-(150,150)
    private Sticker addImageSticker() {
        editor.addImageSticker(new BitmapDrawable(context.getResources(), bitmap(20, Color.RED, Color.BLUE)));
        return layer.getCurrentSticker();
    }

    private boolean touch(View target, int action, float x, float y) {
        // Single-pointer events at time 0; the return value says whether the target took the
        // event.
        return target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * With the same start and end point the three events make a tap rather than a drag.
     */
    private void drag(PointF from, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void assertPoint(float x, float y, PointF p) {
        assertEquals(x, p.x, 0.01);
        assertEquals(y, p.y, 0.01);
    }

    @Test
    public void addedStickerIsCurrentAndDragsByFingerDistance() {
        Sticker s = addImageSticker();
        assertEquals(1, layer.getStickerCount());
        assertSame(layer.getStickers().get(0), s);
        drag(new PointF(100, 100), 130, 110);
        // Moving the finger by (30,10) moves everything by the same amount: the sticker's local
        // origin goes from (50,50) to (80,60) and its center from (100,100) to (130,110).
        assertPoint(80, 60, s.mapPoint(0, 0));
        assertPoint(130, 110, s.getCenter());
    }

    @Test
    public void cornerIconsZoomAndTurnFlipAndClose() {
        Sticker s = addImageSticker();
        //corner (50,50) from the centre, taken to (-75,75): a quarter turn at 1.5 times
        drag(new PointF(150, 150), 25, 175);
        // Scale 5 times 1.5 gives 7.5, and the center stays at (100,100) because the corner icon
        // turns and zooms about it.
        assertEquals(7.5, s.getCurrentScale(), 0.01);
        assertEquals(90, s.getCurrentAngle(), 0.01);
        assertPoint(100, 100, s.getCenter());

        // Local (5,10) lies in the sticker's red left half.
        PointF left = s.mapPoint(5, 10);
        assertEquals(Color.RED, layer.createBitmap().getPixel((int) left.x, (int) left.y));
        // A tap on the icon at the sticker's local top-right corner mirrors it, so the same screen
        // spot now shows the blue half.
        drag(s.mapPoint(20, 0), s.mapPoint(20, 0).x, s.mapPoint(20, 0).y);
        assertEquals(Color.BLUE, layer.createBitmap().getPixel((int) left.x, (int) left.y));

        // A tap on the icon at the local top-left corner deletes the sticker and leaves none
        // current.
        drag(s.mapPoint(0, 0), s.mapPoint(0, 0).x, s.mapPoint(0, 0).y);
        assertEquals(0, layer.getStickerCount());
        assertNull(layer.getCurrentSticker());
    }

    @Test
    public void tapOnTextStickerReachesListenerAndTouchOnNoStickerIsNotTaken() {
        final List<TextSticker> clicked = new ArrayList<>();
        editor.setOnTextStickerListener(new OnTextClickListener() {
            @Override
            public void onTextClick(TextSticker textSticker) {
                clicked.add(textSticker);
            }
        });
        editor.addTextSticker(new TextStickerData("Hi", Color.BLACK, Typeface.DEFAULT, "1"));
        // A tap on the text sticker, placed over the view's center, calls the listener once.
        drag(new PointF(100, 100), 100, 100);
        assertEquals(1, clicked.size());
        assertEquals("Hi", clicked.get(0).getText());
        // A 40-pixel drag moves the sticker instead of counting as a tap, so the listener is not
        // called again.
        drag(new PointF(100, 100), 140, 100);
        assertEquals(1, clicked.size());
        // A down where no sticker lies returns false, leaving the event to the views beneath.
        assertFalse(touch(layer, MotionEvent.ACTION_DOWN, 10, 10));
    }

    @Test
    public void savingPutsStickerPixelsIntoThePhotoWhereShown() {
        addImageSticker();
        //shown over (90,70)-(190,170), so about (45,35)-(95,85) in the 100x100 photo
        drag(new PointF(100, 100), 140, 120);
        editor.saveStickersToBitmap();
        Bitmap photo = editor.getBitmap();
        // In photo pixels the red half covers about x 45 to 70 and the blue half 70 to 95, so x 50
        // is red, x 90 is blue, and x 40 is outside and stays white.
        assertEquals(Color.RED, photo.getPixel(50, 60));
        assertEquals(Color.BLUE, photo.getPixel(90, 60));
        assertEquals(Color.WHITE, photo.getPixel(40, 60));

        // The image sticker's pixels are already in the photo; removing it keeps it out of the
        // text check that follows.
        editor.removeAllStickers();
        //a 240x80 box shown over (50,83)-(150,117), so (25,41)-(75,59) in the photo
        editor.addTextSticker(new TextStickerData("MM", Color.BLACK, Typeface.DEFAULT, "1"));
        editor.saveTextStickersToBitmap();
        photo = editor.getBitmap();
        int inside = 0;
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 100; y++) {
                int p = photo.getPixel(x, y);
                // Pixels whose channels sum under 150 count as text; every one must lie in the
                // expected box, and more than 20 must exist.
                if (Color.red(p) + Color.green(p) + Color.blue(p) < 150) {
                    assertTrue(x >= 25 && x <= 75 && y >= 41 && y <= 59);
                    inside++;
                }
            }
        assertTrue(inside > 20);
    }

    @Test
    public void replacedStickerKeepsThePlace() {
        Sticker s = addImageSticker();
        drag(new PointF(150, 150), 25, 175);
        // A 40x10 sticker, a different shape from the 20x20 one it replaces.
        DrawableSticker wide = new DrawableSticker(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888)));
        editor.replaceSticker(wide);
        assertSame(wide, layer.getCurrentSticker());
        assertEquals(1, layer.getStickerCount());
        // The replacement takes the old sticker's center, scale and quarter turn, and it stays the
        // only sticker and the current one.
        assertPoint(100, 100, wide.getCenter());
        assertEquals(s.getCurrentScale(), wide.getCurrentScale(), 0.01);
        assertEquals(90, wide.getCurrentAngle(), 0.01);
    }
}
