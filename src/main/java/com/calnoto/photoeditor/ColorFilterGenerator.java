package com.calnoto.photoeditor;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {

    /**
     * Adds value to red, green and blue; 0 leaves the colors as they are.
     */
    public static ColorFilter adjustBrightness(int value) {
        ColorMatrix cm = new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * 1 leaves the colors as they are, 0 gives grey.
     */
    public static ColorFilter adjustSaturation(float value) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(value);
        return new ColorMatrixColorFilter(cm);
    }
}
