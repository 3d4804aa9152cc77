/*
 * A FrameLayout that stacks three full-size children in add order: the zoomable base image at the
 * bottom, then the sticker layer, then the frame overlay on top. It hands these children to
 * PhotoEditor and offers helpers that read, crop or replace the base image's bitmap.
 */
package com.calnoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calnoto.frameimage.FrameImageView;
import com.calnoto.stickerlib.StickersView;
import com.calnoto.touchimage.TouchImageView;

public class PhotoEditorView extends FrameLayout{

    private TouchImageView touchImageView;
    private StickersView stickersView;
    private FrameImageView frameImageView;

    /**
     * init is not called here, so the three child getters return null.
     */
    public PhotoEditorView(Context context) {
        super(context);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * The attrs argument is not read.
     */
    private void init(AttributeSet attrs){
        touchImageView = new TouchImageView(getContext());
        touchImageView.setZoom(0.999f);
        stickersView = new StickersView(getContext());
        frameImageView = new FrameImageView(getContext());

        //photo stickers
        stickersView.showBorder(true);
        stickersView.showIcons(true);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);

        // Add order sets the drawing order, so stickers draw over the image and the frame draws
        // over both.
        addView(touchImageView, layoutParams);
        addView(stickersView, layoutParams);
        addView(frameImageView, layoutParams);
    }

    public TouchImageView getTouchImageView(){
        return touchImageView;
    }

    public StickersView getStickersView(){
        return stickersView;
    }

    public FrameImageView getFrameImageView(){
        return frameImageView;
    }

    /**
     * Replaces the base image with its own zoomed region, so what was visible becomes the whole
     * bitmap.
     */
    public void setCropBitmap() {
        touchImageView.setImageBitmap(touchImageView.getZoomedImageFromSource());
    }

    public Bitmap getCropBitmap() {
        return touchImageView.getZoomedImageFromSource();
    }

    public Bitmap getBitmap(){
        return touchImageView.getBitmap();
    }

    /**
     * The base image always receives a mutable ARGB_8888 copy, which Canvas drawing needs; the
     * caller's bitmap is not kept.
     */
    public void setImageBitmap(Bitmap bmp) {
        Bitmap mutableBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        touchImageView.setImageBitmap(mutableBitmap);
    }

    public void setDefaultScale(){
        touchImageView.resetZoom();
    }
}
