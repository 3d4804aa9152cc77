/*
 * Loads images from assets, drawable resources, file paths and content URIs, and makes small
 * previews from streams. Bitmaps from files, and from URIs on API 24 and up, are first downscaled
 * so neither side exceeds MAX_IMAGE_SIZE, then rotated by their EXIF orientation. The static cntx
 * holds the last Context passed to a public method, and the URI branch of getExifRotation reads
 * it, so loadBitmapUriFromFile sets it before that call. Asset failures fall back to the launcher
 * background drawable rather than null.
 */
package com.dalrelio.photounicorn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.dalrelio.photounicorn.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Common {
    /**
     * Upper bound in pixels for each side after scalingBitmap; images already inside it keep their
     * size.
     */
    private static final int MAX_IMAGE_SIZE = 2340;
    /**
     * Target for the longer side of previews built by decodeSampledBitmap.
     */
    private static final int MAX_PREVIEW_SIZE = 256;
    /**
     * Context from the most recent public call; getExifRotation needs it to open content URIs.
     */
    private static Context cntx;


    public static Drawable loadDrawableImageFromAsset(Context context, String image) {
        cntx = context;

        // Callers pass the name without extension because ".png" is appended here.
        try (InputStream ims = cntx.getAssets().open(image + ".png")) {
            return Drawable.createFromStream(ims, null);
        } catch (IOException ex) {
            // Any IOException, including a missing asset, yields the launcher background drawable
            // instead of null.
            return context.getResources().getDrawable(R.drawable.ic_launcher_background);
        }
    }

    public static int loadResourceImageFromDrawable(Context context, String image) {
        cntx = context;
        // getIdentifier returns 0 when no drawable has this name.
        return cntx.getResources().getIdentifier(image, "drawable", cntx.getPackageName());
    }

    public static Bitmap loadBitmapImageFromAsset(Context context, String assetFilePath) {
        cntx = context;

        // The path is used as given, with no extension appended.
        try (InputStream ims = cntx.getAssets().open(assetFilePath)) {
            return BitmapFactory.decodeStream(ims);
        } catch (IOException ex) {
            return BitmapFactory.decodeResource(cntx.getResources(), R.drawable.ic_launcher_background);
        }
    }

    public static Bitmap loadBitmapImageFromFile(String filePath) {

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // Scaling runs before rotation, so the rotation works on the smaller bitmap.
            bitmap = scalingBitmap(bitmap);
            int rotate = getExifRotation(filePath, null);
            return rotateBitmap(bitmap, rotate);
        } catch (IOException e) {
            // Reached when reading EXIF fails; the file is decoded again with neither scaling nor
            // rotation.
            return BitmapFactory.decodeFile(filePath);
        }
    }

    public static Bitmap loadBitmapUriFromFile(Context context, Uri filePath) {
        cntx = context;
        Bitmap bitmap = null;
        try {
            // The EXIF stream read needs API 24, so older devices get the bitmap as decoded,
            // unscaled and unrotated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bitmap = MediaStore.Images.Media.getBitmap(cntx.getContentResolver(), filePath);
                bitmap = scalingBitmap(bitmap);
                int rotate = getExifRotation(null, filePath);
                bitmap = rotateBitmap(bitmap, rotate);
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(cntx.getContentResolver(), filePath);
            }
        } catch (IOException ignore) {
        }

        return bitmap;
    }


    private static int getExifRotation(String filePath, Uri imageUri) throws IOException {
        // With neither source there is no orientation to read, so no rotation.
        if (filePath == null && imageUri == null) return 0;
        if (filePath != null) {
            return getOrientation(new ExifInterface(new File(filePath).getAbsolutePath()));
        } else {
            ExifStreamHelper.prepare();
            try (InputStream is = cntx.getContentResolver().openInputStream(imageUri)) {
                return getOrientation(ExifStreamHelper.create(is));
            }
        }
    }

    /**
     * Maps the EXIF tag to clockwise degrees; a missing tag reads as normal, and flipped or
     * transposed values also give 0.
     */
    private static int getOrientation(ExifInterface ei) {
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // For 90 or 270 degrees the result's width and height swap; filtering smooths the
        // resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap scalingBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int originalHeight = bitmap.getHeight();
            int originalWidth = bitmap.getWidth();
            int w, h;
            float widthRatio = MAX_IMAGE_SIZE / (float) originalWidth;
            float heightRatio = MAX_IMAGE_SIZE / (float) originalHeight;
            // The smaller ratio fits the longer side: 4680x3120 gives ratios 0.5 and 0.75, so 0.5
            // and 2340x1560.
            float ratio = Math.min(widthRatio, heightRatio);
            // The min with the original stops upscaling: 1000x800 has ratio 2.34 but stays
            // 1000x800.
            w = Math.min(Math.round(ratio * originalWidth), originalWidth);
            h = Math.min(Math.round(ratio * originalHeight), originalHeight);
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(final InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        try {
            // The second decode needs the stream back at its start, so the stream must support
            // reset; if reset throws, null is returned.
            is.reset();
        } catch (IOException e) {
            return null;
        }

        int height = options.outHeight;
        int width = options.outWidth;
        options.inJustDecodeBounds = false;
        // Halves the size until the longer side fits in MAX_PREVIEW_SIZE.
        options.inSampleSize = 1;
        // Example 1000x600: 1000 and then 500 exceed 256, so the sample size doubles to 4, giving
        // 250x150.
        while (Math.max(width, height) / options.inSampleSize > MAX_PREVIEW_SIZE) {
            options.inSampleSize *= 2;
        }

        // Integer division sets the final size, and filtering is off.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is, null, options), width / options.inSampleSize, height / options.inSampleSize, false);
    }
}
