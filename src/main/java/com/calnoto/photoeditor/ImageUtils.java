/*
 * Static geometry helpers for the editor: ratios to pixel edges, a view's placement read from a
 * matrix, a drawable's bounds mapped through a view matrix, and angle normalization used by
 * PhotoEditor's merges.
 */
package com.calnoto.photoeditor;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public class ImageUtils {

    /**
     * Example: ratios 0.25, 0.1, 0.75, 0.9 on a 400x200 image give edges 100, 20, 300, 180.
     */
    public static PixelPosition getPixelPosition(float leftRatio, float topRatio,
                                                 float rightRatio, float bottomRatio,
                                                 int imageWidth, int imageHeight) {
        int left = Math.round(leftRatio * imageWidth);
        int top = Math.round(topRatio * imageHeight);
        int right = Math.round(rightRatio * imageWidth);
        int bottom = Math.round(bottomRatio * imageHeight);
        return new PixelPosition(left, top, right, bottom);
    }

    /**
     * Only the scale and translation entries are read, so rotation and skew are ignored; the right
     * and bottom edges come from the view's layout, not from the matrix.
     */
    public static ScreenPosition getScreenPosition(Matrix matrix, View view) {
        float[] values = new float[9]; matrix.getValues(values);
        float width = values[Matrix.MSCALE_X] * view.getWidth();
        float height = values[Matrix.MSCALE_Y] * view.getHeight();
        float topLeftX = values[Matrix.MTRANS_X];
        float topLeftY = values[Matrix.MTRANS_Y];
        float rightBottomX = view.getRight();
        float rightBottomY = view.getBottom();

        return new ScreenPosition(topLeftX, topLeftY, rightBottomX, rightBottomY, width, height);
    }

    public static Rect getRectOfStickerInsideView(ImageView imageView, View view) {
        // Copies the bounds so the drawable's own Rect is not changed by the mapping.
        Rect frame = new Rect(imageView.getDrawable().getBounds());
        RectF rectF = new RectF(frame);
        Matrix m = view.getMatrix();
        m.mapRect(rectF);
        rectF.round(frame);
        return frame;
    }

    //normalize angle between -180 to 180
    static float adjustAngle(float degrees) {
        // Only one 360° shift is applied: 270 becomes -90 and -200 becomes 160, while values past
        // ±540 stay outside the range.
        if (degrees > 180.0f) {
            degrees -= 360.0f;
        } else if (degrees < -180.0f) {
            degrees += 360.0f;
        }

        return degrees;
    }
}
