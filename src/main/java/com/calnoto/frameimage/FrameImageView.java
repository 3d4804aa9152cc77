/*
 * Holds an overlay bitmap and converts view-space scales and positions into that bitmap's pixel
 * space by multiplying each axis by bitmap size over view size. PhotoEditor uses it as the frame
 * layer and reads its bitmap when merging.
 */
package com.calnoto.frameimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class FrameImageView extends ImageView {

    public FrameImageView(Context context) {
        super(context);
    }

    /**
     * The other methods need a drawable to be set and cast it to BitmapDrawable, so callers check
     * this first.
     */
    public boolean isEmpty(){
        return getDrawable() == null;
    }

    public Bitmap getBitmap(){
        return ((BitmapDrawable) getDrawable()).getBitmap();
    }

    /**
     * Example: a view of 500x500 showing a 1000x2000 bitmap turns scale 1.5 into (3, 6). Before
     * layout the view size is 0, and the float division gives infinity or NaN.
     */
    public PointF scaleViewToBitmap(float scale){
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = getImageWidth();
        float bitmapHeight = getImageHeight();
        return new PointF(bitmapWidth / viewWidth * scale, bitmapHeight / viewHeight * scale);
    }

    /**
     * Uses the same per-axis ratios as scaleViewToBitmap with no offset, so view (0,0) maps to
     * bitmap (0,0). Example: view 500x500, bitmap 1000x2000, point (100, 50) gives (200, 200).
     */
    public PointF coordinateViewToBitmap(float viewX, float viewY){
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = getImageWidth();
        float bitmapHeight = getImageHeight();
        return new PointF(bitmapWidth / viewWidth * viewX, bitmapHeight / viewHeight * viewY);
    }

    public float getImageHeight(){
        return ((BitmapDrawable) getDrawable()).getBitmap().getHeight();
    }

    public float getImageWidth(){
        return ((BitmapDrawable) getDrawable()).getBitmap().getWidth();
    }

}
