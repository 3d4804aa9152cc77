/*
 * Exercises the photo editor's image helpers under Robolectric: a brightness or saturation filter
 * changing the drawn pixels, ratio boxes turned into pixel boxes, a matrix and a view turned into
 * screen positions, a sticker's rectangle inside an image view, and angle wrapping. Each test
 * builds its views and bitmaps directly and checks exact or near-exact numbers.
 */
package com.calnoto.photoeditor;

import static org.junit.Assert.*;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void assertRgb(int r, int g, int b, int color) {
        // A tolerance of 1 per channel absorbs rounding in filtered colors.
        assertArrayEquals(new float[]{r, g, b}, new float[]{Color.red(color), Color.green(color), Color.blue(color)}, 1);
    }

    @Test
    public void colorFilterChangesTheShownPhoto() {
        PhotoEditorView view = new PhotoEditorView(app, null);
        PhotoEditor editor = new PhotoEditor.Builder(app, view).build();
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 150, 200));
        view.setImageBitmap(photo);
        ImageView shownView = view.getTouchImageView();
        // The 40x40 size lets draw paint the 4x4 photo scaled up; pixel (20,20) lies well inside
        // the single color.
        shownView.layout(0, 0, 40, 40);
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        editor.setColorFilter(0f, 50, ColorFilterEnum.BRIGHTNESS);
        shownView.draw(new Canvas(shown));
        assertRgb(150, 200, 250, shown.getPixel(20, 20));
        // replaces brightness
        editor.setColorFilter(0f, 50, ColorFilterEnum.SATURATION);
        shownView.draw(new Canvas(shown));
        // 143 is the luminance-weighted gray of the pixel, 0.213·100 + 0.715·150 + 0.072·200 ≈
        // 142.95, and the brightness of 50 is gone because this filter replaced it.
        assertRgb(143, 143, 143, shown.getPixel(20, 20));
    }

    @Test
    public void positionsComeFromRatiosAndMatrices() {
        // Each ratio is multiplied by its side and rounded: 0.333·100 = 33.3 → 33, 0.125·20 = 2.5
        // → 3, 0.666·100 = 66.6 → 67, 0.9·20 = 18.
        PixelPosition pixels = ImageUtils.getPixelPosition(0.333f, 0.125f, 0.666f, 0.9f, 100, 20);
        assertArrayEquals(new int[]{33, 3, 67, 18},
                new int[]{pixels.getLeft(), pixels.getTop(), pixels.getRight(), pixels.getBottom()});

        View view = new View(app);
        view.layout(5, 6, 105, 56);
        Matrix matrix = new Matrix();
        matrix.setScale(2, 3);
        matrix.postTranslate(10, 20);
        // The top-left is the matrix applied to (0,0), giving (10,20); width and height are the
        // 100x50 view scaled by 2 and 3; the right-bottom pair equals the view's own right and
        // bottom edges.
        ScreenPosition screen = ImageUtils.getScreenPosition(matrix, view);
        assertArrayEquals(new float[]{10, 20, 105, 56, 200, 150}, new float[]{screen.getTopLeftX(),
                screen.getTopLeftY(), screen.getRightBottomX(), screen.getRightBottomY(),
                screen.getWidth(), screen.getHeight()}, 0.001f);

        ImageView image = new ImageView(app);
        image.setImageDrawable(new ColorDrawable());
        image.getDrawable().setBounds(0, 0, 10, 20);
        View sticker = new View(app);
        sticker.setScaleX(2);
        sticker.setScaleY(3);
        sticker.setTranslationX(5);
        sticker.setTranslationY(1.6f);
        // The 10x20 drawable scaled by 2 and 3 and moved by (5,1.6) spans 5..25 across and
        // 1.6..61.6 down, which round to 2 and 62.
        assertEquals(new Rect(5, 2, 25, 62), ImageUtils.getRectOfStickerInsideView(image, sticker));
    }

    @Test
    public void adjustAngleWrapsOnce() {
        // A value past 180 in either direction is shifted by 360 once.
        assertEquals(-90f, ImageUtils.adjustAngle(270f), 0f);
        assertEquals(90f, ImageUtils.adjustAngle(-270f), 0f);
    }
}
