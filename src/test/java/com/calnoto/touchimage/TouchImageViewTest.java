/*
 * Tests the photo's touch view through PhotoEditor on a 200x100 white bitmap with red, green and
 * blue marker pixels at three corners, laid out in a 400x200 view so the fitted photo fills it at
 * scale 2. Transforms are checked by where the markers end up, and a pinch and pan by the
 * resulting scale, translation and visible part. A two-finger twist is checked by the angle with
 * setBoolListener off and on, and coordinate mapping and sticker unselection by single touches.
 */
package com.calnoto.touchimage;

import static org.junit.Assert.*;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import com.calnoto.photoeditor.PhotoEditor;
import com.calnoto.photoeditor.PhotoEditorView;
import com.calnoto.photoeditor.TransformEnum;
import com.calnoto.stickerlib.DrawableSticker;
import com.calnoto.stickerlib.StickersView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * Shifting 1 by 8 puts pointer index 1 into the action's pointer-index bits, so DOWN2 adds the
     * second finger and UP2 lifts it.
     */
    private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE,
            DOWN2 = MotionEvent.ACTION_POINTER_DOWN | 1 << 8, UP2 = MotionEvent.ACTION_POINTER_UP | 1 << 8;
    private final Context context = RuntimeEnvironment.getApplication();
    private PhotoEditorView view;
    private PhotoEditor editor;
    private TouchImageView tiv;

    @Before
    public void setUp() {
        view = new PhotoEditorView(context, null);
        editor = new PhotoEditor.Builder(context, view).build();
        tiv = view.getTouchImageView();
        Bitmap bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.RED);
        bmp.setPixel(199, 0, Color.GREEN);
        bmp.setPixel(0, 99, Color.BLUE);
        view.setImageBitmap(bmp);
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        view.setDefaultScale();
    }

    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids follow argument order; 0x1002 is InputDevice.SOURCE_TOUCHSCREEN.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0));
    }

    /**
     * Each marker is given as the row-major index y·w + x and split back into x = i % w and y = i
     * / w.
     */
    private void assertCorners(int w, int h, int red, int green, int blue) {
        Bitmap b = tiv.getBitmap();
        assertArrayEquals(new int[]{w, h, Color.RED, Color.GREEN, Color.BLUE}, new int[]{b.getWidth(), b.getHeight(),
                b.getPixel(red % w, red / w), b.getPixel(green % w, green / w), b.getPixel(blue % w, blue / w)});
    }

    @Test
    public void transformImageTurnsAndMirrorsTheBitmap() {
        editor.transformImage(TransformEnum.ROTATE_RIGHT);
        // A right turn makes the bitmap 100x200: red (0,0) goes to (99,0), green (199,0) goes to
        // (99,199), which is index 199·100+99, and blue (0,99) goes to (0,0).
        assertCorners(100, 200, 99, 199 * 100 + 99, 0);
        editor.transformImage(TransformEnum.ROTATE_LEFT);
        assertCorners(200, 100, 0, 199, 99 * 200);
        editor.transformImage(TransformEnum.FLIP_HORIZONTAL);
        // Flips act on the current bitmap, so this mirror swaps left and right, and the next one
        // also swaps top and bottom.
        assertCorners(200, 100, 199, 0, 99 * 200 + 199);
        editor.transformImage(TransformEnum.FLIP_VERTICAL);
        assertCorners(200, 100, 99 * 200 + 199, 99 * 200, 199);
    }

    @Test
    public void pinchAndPanMoveTheVisiblePart() {
        final int[] calls = new int[2];
        tiv.setOnTouchImageViewListener(new OnTouchImageViewListener() {
            @Override
            public void onTouchTIV() { calls[0]++; }
            @Override
            public void onMoveTIV() { calls[1]++; }
        });
        tiv.getBitmap().setPixel(25, 11, Color.YELLOW);
        touch(DOWN, 100, 100);
        touch(DOWN2, 100, 100, 300, 100);
        touch(MOVE, 80, 100, 320, 100);
        touch(MOVE, 0, 100, 400, 100);
        touch(UP2, 0, 100, 400, 100);
        // The fingers start 200 apart and spread to 240, then 400; the expected scale, the fitted
        // 2 times 400/240, takes the 240 spread of the first move as its base.
        float zoom = 400 / 240f;
        assertEquals(2 * zoom, tiv.getCurrentScale(), 0.01f);
        // With the second finger lifted, the first moves from (0,100) to (50,130), a pan of
        // (50,30).
        touch(MOVE, 50, 130);
        float[] v = new float[9];
        tiv.getScaleRotateMatrix().getValues(v);
        // The pinch scaled about the fingers' midpoint (200,100), giving a translation of
        // 200−200·zoom and 100−100·zoom from the fitted zero; the pan adds 50 and 30.
        assertArrayEquals(new float[]{250 - 200 * zoom, 130 - 100 * zoom}, new float[]{v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]}, 0.1f);
        Bitmap part = tiv.getZoomedImageFromSource();
        // At a total scale of 2·zoom = 10/3, the 400x200 view covers 120x60 bitmap pixels, and its
        // top-left corner maps to bitmap (25,11), the pixel painted yellow.
        assertArrayEquals(new int[]{120, 60, Color.YELLOW}, new int[]{part.getWidth(), part.getHeight(), part.getPixel(0, 0)});
        // One touch callback for the gesture and one move callback per MOVE event, three in all.
        assertArrayEquals(new int[]{1, 3}, calls);
    }

    @Test
    public void twistTurnsThePhotoOnlyWithAFrame() {
        for (int i = 0; i < 2; i++) {
            // The flag decides whether a two-finger twist rotates the photo.
            tiv.setBoolListener(i == 1);
            touch(DOWN, 100, 100);
            touch(DOWN2, 100, 100, 300, 100);
            // Both fingers turn from a horizontal line to a vertical one, a quarter turn, which is
            // recorded only when the flag is true.
            touch(MOVE, 200, 0, 200, 200);
            assertEquals(i * 90f, tiv.getCurrentAngle(), 0.01f);
        }
    }

    @Test
    public void fittedViewCornersMapToBitmapCorners() {
        assertEquals(new PointF(0, 0), tiv.transformCoordTouchToBitmap(0, 0, false));
        // The fitted view's corners map to the bitmap's corners at half scale.
        assertEquals(new PointF(200, 100), tiv.transformCoordTouchToBitmap(400, 200, false));
        // With the last argument true, points outside the view are clamped to the bitmap, so
        // (-40,500) gives (0,100).
        assertEquals(new PointF(0, 100), tiv.transformCoordTouchToBitmap(-40, 500, true));
        assertEquals(200, tiv.getZoomedImageFromSource().getWidth());
    }

    @Test
    public void touchOnPhotoUnselectsTheSticker() {
        StickersView stickers = view.getStickersView();
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(context.getResources(), tiv.getBitmap()));
        stickers.addSticker(sticker);
        stickers.setCurrentSticker(sticker);
        editor.setUnselectedAllStickersOnBackTouch(true);
        // With the option set, a down on the photo at (5,5) leaves no current sticker.
        touch(DOWN, 5, 5);
        assertNull(stickers.getCurrentSticker());
    }
}
