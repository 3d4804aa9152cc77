/*
 * Drives the three layered children of a PhotoEditorView: the zoomable base image, the sticker
 * layer and the frame overlay. Edits go to the matching child, and the save methods flatten
 * stickers or the frame into a new bitmap that is written back into the base image through the
 * parent view. The colorFilter field is shared state: setColorFilter sets it, and
 * mergeFrameWithImage applies it to the cropped image. The cropp flag decides whether a save also
 * replaces the base image with its zoomed crop and resets zoom. As a touch listener it can clear
 * sticker selection when the base image is touched.
 */
package com.calnoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.widget.RelativeLayout;

import com.calnoto.frameimage.FrameImageView;
import com.calnoto.stickerlib.DrawableSticker;
import com.calnoto.stickerlib.OnTextClickListener;
import com.calnoto.stickerlib.Sticker;
import com.calnoto.stickerlib.StickersView;
import com.calnoto.stickerlib.TextSticker;
import com.calnoto.touchimage.OnTouchImageViewListener;
import com.calnoto.touchimage.TouchImageView;

public class PhotoEditor implements OnTouchImageViewListener {

    private PhotoEditorView parentView;
    private Context context;
    private TouchImageView touchImageView;
    private StickersView stickersView;
    private ColorFilter colorFilter;
    private FrameImageView frameImageView;

    /**
     * Read only by the two save methods; defaults to cropping after each save.
     */
    private boolean cropp = true;

    /**
     * Reads the child views from the parent at construction. Only PhotoEditorView constructors
     * that take an AttributeSet create them; with the one-argument constructor these fields are
     * null.
     */
    public static class Builder {

        private PhotoEditorView parentView;
        private Context context;
        private TouchImageView touchImageView;
        private StickersView stickersView;
        private FrameImageView frameImageView;

        public Builder(Context context, PhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
            this.touchImageView = parentView.getTouchImageView();
            this.stickersView = parentView.getStickersView();
            this.frameImageView = parentView.getFrameImageView();
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        touchImageView = builder.touchImageView;
        stickersView = builder.stickersView;
        frameImageView = builder.frameImageView;
    }

    public Bitmap getBitmap(){
        return parentView.getBitmap();
    }

    public void setCropp(boolean cropp){
        this.cropp = cropp;
    }

    public void addImageSticker(Drawable imgItem){
        stickersView.addSticker(new DrawableSticker(imgItem));
    }

    /**
     * resizeText runs only after text, color, typeface, font and alignment are set, so it sees the
     * final values before the sticker is added.
     */
    public void addTextSticker(TextStickerData dataText){
        TextSticker ts = new TextSticker(context);
        ts.setText(dataText.getInputText());
        ts.setTextColor(dataText.getColorCode());
        ts.setTypeface(dataText.getTypeFace());
        ts.setFontName(dataText.getFontName());
        ts.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        ts.resizeText();
        stickersView.addSticker(ts);
    }

    //addFrames
    public void addFrame(Bitmap bmp){
        // Size is read before the layout params change below.
        int oldViewWidth = parentView.getWidth();
        int oldViewHeight = parentView.getHeight();

        // The frame is scaled first so the layout ratio and the overlay use the resized bitmap.
        bmp = getFrameScaleSize(bmp);

        frameImageView.setImageBitmap(bmp);
        // Paired with setBoolListener(false) in cleanFrameView.
        touchImageView.setBoolListener(true);

        // The parent is fitted to the frame's aspect ratio inside the old size. Example: an old
        // view of 1080x1920 (0.5625) with a 1000x1000 frame (1.0) takes the else branch, giving
        // full width and height 1080*1000/1000 = 1080; a 1920x1080 view instead gets width 1080
        // and full height.
        float oldViewRatio = (float)oldViewWidth/oldViewHeight;
        float bmpRatio = (float)bmp.getWidth()/bmp.getHeight();

        RelativeLayout.LayoutParams layoutParams;

        if(oldViewRatio > bmpRatio){
            layoutParams = new RelativeLayout.LayoutParams(oldViewHeight * bmp.getWidth() / bmp.getHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, oldViewWidth * bmp.getHeight() / bmp.getWidth());
        }

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);
        parentView.setLayoutParams(layoutParams);
    }

    /**
     * Precondition: the base image holds a BitmapDrawable. The smaller scale makes the frame's
     * longer side match the image's longer side. Example: image 3000x2000 and frame 1000x500 give
     * xScale 3 and yScale 6, so scale 3 and output 3000x1500. With image 1000x800 and frame
     * 4000x4000, scale is 0.25 and both sides stay 4000, so the aspect ratio is kept either way.
     */
    private Bitmap getFrameScaleSize(Bitmap bmpFrame) {
        int heightImage = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap().getHeight();
        int widthImage = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap().getWidth();

        int heightFrame = bmpFrame.getHeight();
        int widthFrame = bmpFrame.getWidth();

        // Scale the frame towards the larger side of the image, never below its own size
        float xScale = (float) Math.max(heightImage, widthImage) / widthFrame;
        float yScale = (float) Math.max(heightImage, widthImage) / heightFrame;
        float scale = (xScale <= yScale) ? xScale : yScale;

        int w = Math.max(Math.round(scale * widthFrame), widthFrame);
        int h = Math.max(Math.round(scale * heightFrame), heightFrame);

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect rect = new Rect(0, 0, w, h);
        // A null source rect draws the whole frame stretched into w x h; the ARGB_8888 target
        // keeps the frame's transparent areas.
        canvas.drawBitmap(bmpFrame, null, rect, null);

        return output;
    }

    /**
     * Output is exactly the frame bitmap's size; white fills any area the moved image does not
     * cover.
     */
    private Bitmap mergeFrameWithImage() {
        int height = (int) frameImageView.getImageHeight();
        int width = (int) frameImageView.getImageWidth();
        Bitmap finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawColor(Color.WHITE);

        //transform the image into frame bitmap coordinates
        Matrix matrix = new Matrix();
        float[] values = new float[9];

        touchImageView.getScaleRotateMatrix().getValues(values);
        // The base image's on-screen scale and translation are converted from view units into
        // frame-bitmap units, so the image sits under the frame as it did on screen.
        PointF scaleShift = frameImageView.scaleViewToBitmap(touchImageView.getCurrentScale());
        PointF coordShift = frameImageView.coordinateViewToBitmap(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        float yaw = ImageUtils.adjustAngle(touchImageView.getCurrentAngle());

        // Translating first places the image's top-left corner; rotating and scaling about that
        // same point then leave the corner in place.
        matrix.postTranslate(coordShift.x, coordShift.y);
        matrix.postRotate(yaw, coordShift.x, coordShift.y);
        matrix.postScale(scaleShift.x, scaleShift.y, coordShift.x, coordShift.y);

        // The filter is drawn onto the crop bitmap in place, which needs that bitmap to be
        // mutable; the frame is drawn last so it covers the image.
        Bitmap bmpImage = setColorFilterToBitmap(parentView.getCropBitmap());
        canvas.drawBitmap(bmpImage, matrix, null);
        canvas.drawBitmap(frameImageView.getBitmap(), null, new Rect(0, 0, width, height), null);
        return finalBitmap;
    }

    /**
     * The canvas takes the base bitmap's size and config, so sticker positions must be converted
     * from view to bitmap coordinates.
     */
    private Bitmap mergeStickerWithImage() {
        Bitmap sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
        Bitmap finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawColor(Color.WHITE);
        // An identity matrix draws the source unscaled at (0,0).
        canvas.drawBitmap(sourceBitmap, new Matrix(), null);
        // The base image now holds a recycled bitmap until the caller installs the returned one,
        // as saveStickersToBitmap does at once.
        sourceBitmap.recycle();

        //transform images of stickers
        float[] values;
        Matrix matrix = null;
        if (stickersView.getStickerCount() != 0)
            for (Sticker sticker : stickersView.getStickers()) {
                matrix = new Matrix();
                values = new float[9];

                // Each sticker gets the same translate, rotate, then scale order as the frame
                // merge, with its translation and scale taken from its own matrix and mapped into
                // bitmap space; stickers are drawn in list order, so later ones cover earlier
                // ones.
                sticker.getMatrix().getValues(values);
                PointF scaleShift = touchImageView.transformScaleViewToScaleBitmap(sticker.getCurrentScale(), sticker.getCurrentScale(), false);
                PointF coordShift = touchImageView.transformCoordTouchToBitmap(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], false);
                float yaw = ImageUtils.adjustAngle(sticker.getCurrentAngle());
                matrix.postTranslate(coordShift.x, coordShift.y);
                matrix.postRotate(yaw, coordShift.x, coordShift.y);
                matrix.postScale(scaleShift.x, scaleShift.y,
                        coordShift.x, coordShift.y);

                canvas.drawBitmap(StickersView.drawableToBitmap(sticker.getDrawable()), matrix, null);
            }
        return finalBitmap;
    }

    /**
     * Renders the whole sticker layer once and stretches it over the bitmap area that the view's
     * visible corners map to. Example: if the corners map to (100, 50) and (900, 650), the layer
     * fills that 800x600 rect; the int casts truncate fractions.
     */
    private Bitmap mergeTextStickerWithImage(){
        Bitmap sourceBitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();

        Bitmap finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(sourceBitmap, new Matrix(), null);
        // The source is recycled after it is copied, so the base image must be replaced with the
        // result straight away.
        sourceBitmap.recycle();

        Bitmap textBitmap = stickersView.createBitmap();
        PointF topLeft = touchImageView.transformCoordTouchToBitmap(0.0f, 0.0f, false);
        PointF rightBottom = touchImageView.transformCoordTouchToBitmap(
                touchImageView.getWidth(), touchImageView.getHeight(), false);

        int left = (int)(topLeft.x);
        int top = (int)(topLeft.y);
        int right = (int)(rightBottom.x);
        int bottom = (int)(rightBottom.y);

        canvas.drawBitmap(textBitmap, null, new Rect(left, top, right, bottom), null);
        textBitmap.recycle();

        return finalBitmap;
    }

    //save main stickers
    public void saveStickersToBitmap() {
        // With a frame set, only the frame merge runs and cropp is not consulted.
        if (frameImageView.isEmpty()) {
            parentView.setImageBitmap(mergeStickerWithImage());
            if (cropp) {
                // The zoomed crop replaces the base image, then zoom is reset.
                parentView.setCropBitmap();
                parentView.setDefaultScale();
            }
        }
        else
            parentView.setImageBitmap(mergeFrameWithImage());
    }

    /**
     * Same flow as the no-frame branch of saveStickersToBitmap, but with no check for a frame.
     */
    public void saveTextStickersToBitmap(){
        parentView.setImageBitmap(mergeTextStickerWithImage());
        if (cropp) {
            parentView.setCropBitmap();
            parentView.setDefaultScale();
        }
    }


    //set different types of transformations
    public void transformImage(TransformEnum transformEnum) {
        switch (transformEnum) {
            case ROTATE_LEFT:
                touchImageView.rotateBitmap(-90f);
                break;
            case ROTATE_RIGHT:
                touchImageView.rotateBitmap(90f);
                break;
            case FLIP_VERTICAL:
                touchImageView.flipVertical();
                break;
            case FLIP_HORIZONTAL:
                touchImageView.flipHorizontal();
                break;
        }
    }

    //click callback for text stickers
    public void setOnTextStickerListener(OnTextClickListener onTextClickListener) {
        stickersView.setmOnTextClickListener(onTextClickListener);
    }

    //replace/edit different types of stickers
    public void replaceSticker(Sticker sticker) {
        stickersView.replace(sticker);
    }

    //remove all types of stickers
    public void removeAllStickers(){
        stickersView.removeAllStickers();
    }

    //clear the frame and restore the full-size layout
    public void cleanFrameView(){
        frameImageView.setImageDrawable(null);
        touchImageView.setBoolListener(false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);
        parentView.setLayoutParams(layoutParams);
    }

    //unselect all stickers
    private void unselectedAllStickers(){
        stickersView.setCurrentSticker(null);
        stickersView.invalidate();
    }

    /**
     * When enabled, every touch on the base image reaches onTouchTIV and clears the sticker
     * selection.
     */
    public void setUnselectedAllStickersOnBackTouch(boolean unselectedAllStickersOnBackTouch){
        if (unselectedAllStickersOnBackTouch)
            touchImageView.setOnTouchImageViewListener(this);
        else touchImageView.setOnTouchImageViewListener(null);
    }

    //adjust color filter of imageView and cropBitmap
    public void setColorFilter(float saturation, int brightness, ColorFilterEnum colorFilterEnum) {
        switch (colorFilterEnum) {
            case BRIGHTNESS:
                colorFilter = ColorFilterGenerator.adjustBrightness(brightness);
                touchImageView.setColorFilter(colorFilter);
                break;
            case SATURATION:
                colorFilter = ColorFilterGenerator.adjustSaturation(saturation);
                touchImageView.setColorFilter(colorFilter);
                break;
        }
    }

    /**
     * Draws the bitmap onto itself through the stored filter and returns the same instance; when
     * no filter has been set, the paint has none.
     */
    private Bitmap setColorFilterToBitmap(Bitmap src) {
        Paint paint = new Paint();
        Canvas canvasResult = new Canvas(src);
        paint.setColorFilter(colorFilter);
        canvasResult.drawBitmap(src, 0, 0, paint);
        return src;
    }

    @Override
    public void onTouchTIV() {
        unselectedAllStickers();
    }
    @Override
    public void onMoveTIV() {}
}
