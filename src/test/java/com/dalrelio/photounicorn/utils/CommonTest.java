/*
 * Checks Common's two decoders on generated images: a large JPEG file carrying an EXIF rotation,
 * and a PNG stream decoded at reduced size.
 */
package com.dalrelio.photounicorn.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileIsScaledToFitAndTurnedByExifAngle() throws Exception {
        // A landscape 4680x3120 image, blue with a red 1000-pixel square at the top left, so the
        // square's final position shows the turn.
        Bitmap photo = Bitmap.createBitmap(4680, 3120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 1000, 1000, paint);
        File file = folder.newFile("photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The tag is written after compressing, because Bitmap.compress writes no EXIF data;
        // saveAttributes rewrites the file with it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();

        Bitmap bitmap = Common.loadBitmapImageFromFile(file.getAbsolutePath());

        // The turn swaps the sides to 3120x4680, and halving both gives the expected 1560x2340.
        assertEquals(1560, bitmap.getWidth());
        assertEquals(2340, bitmap.getHeight());
        // Turned 270 degrees clockwise, the red top-left corner goes to the bottom left.
        int corner = bitmap.getPixel(100, 2240);
        // Thresholds are loose because JPEG shifts colours.
        assertTrue(Color.red(corner) > 200 && Color.blue(corner) < 50);
        int opposite = bitmap.getPixel(1460, 100);
        assertTrue(Color.blue(opposite) > 200 && Color.red(opposite) < 50);
    }

    @Test
    public void stickerPreviewIsDecodedSmall() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap preview = Common.decodeSampledBitmap(new ByteArrayInputStream(png.toByteArray()));
        // The 1024x512 image comes back as 256x128, a quarter on each side.
        assertEquals(256, preview.getWidth());
        assertEquals(128, preview.getHeight());
    }
}
