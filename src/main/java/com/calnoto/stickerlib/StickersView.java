package com.calnoto.stickerlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.calnoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer: draws the stickers in order, the current one with its border and corner
 * icons, and moves, zooms and turns them by touch. A touch on no sticker is not taken.
 */
public class StickersView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerZoomFinished(Sticker sticker);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_ICON = 3;

    private List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private OnTextClickListener mOnTextClickListener;
    private OnStickerOperationListener onStickerOperationListener;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showIcons;
    private boolean showBorder;
    private boolean bringToFrontCurrentSticker;

    private int mode = MODE_NONE;
    private int touchSlop;
    private Matrix downMatrix = new Matrix();
    private PointF midPoint = new PointF();
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    private boolean moved;

    public StickersView(Context context) {
        this(context, null);
    }

    public StickersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickersView);
        showIcons = a.getBoolean(R.styleable.StickersView_showIcons, false);
        showBorder = a.getBoolean(R.styleable.StickersView_showBorder, false);
        bringToFrontCurrentSticker = a.getBoolean(R.styleable.StickersView_bringToFrontCurrentSticker, false);
        borderPaint.setColor(a.getColor(R.styleable.StickersView_borderColor, Color.BLACK));
        borderPaint.setAlpha(a.getInteger(R.styleable.StickersView_borderAlpha, 128));
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        icons.add(new BitmapStickerIcon(context.getDrawable(R.drawable.sticker_ic_close_white_18dp), 0, 0, new DeleteIconEvent()));
        icons.add(new BitmapStickerIcon(context.getDrawable(R.drawable.sticker_ic_flip_white_18dp), 1, 0, new FlipHorizontallyEvent()));
        icons.add(new BitmapStickerIcon(context.getDrawable(R.drawable.sticker_ic_scale_white_18dp), 1, 1, new ZoomIconEvent()));
    }

    //centred and scaled to half the view's smaller side
    public void addSticker(Sticker sticker) {
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.getMatrix().postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    //the sticker takes the current one's place; its centre, scale, turn and flip are kept
    public void replace(Sticker sticker) {
        sticker.getMatrix().set(currentSticker.getMatrix());
        sticker.getMatrix().preTranslate((currentSticker.getWidth() - sticker.getWidth()) / 2f,
                (currentSticker.getHeight() - sticker.getHeight()) / 2f);
        sticker.flipped = currentSticker.flipped;
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void remove(Sticker sticker) {
        stickers.remove(sticker);
        if (currentSticker == sticker)
            currentSticker = null;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setCurrentSticker(Sticker sticker) {
        currentSticker = sticker;
    }

    public void showBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void showIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setmOnTextClickListener(OnTextClickListener onTextClickListener) {
        mOnTextClickListener = onTextClickListener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    //scales and turns the current sticker about its centre as the finger moves from where it went down
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        zoomAndRotate(midPoint.x, midPoint.y, event.getX(), event.getY());
        invalidate();
    }

    //scales and turns the current sticker about midPoint by how the line between two points has changed since down
    private void zoomAndRotate(float x0, float y0, float x1, float y1) {
        float scale = distance(x0, y0, x1, y1) / oldDistance;
        currentSticker.getMatrix().set(downMatrix);
        currentSticker.getMatrix().postScale(scale, scale, midPoint.x, midPoint.y);
        currentSticker.getMatrix().postRotate(rotation(x0, y0, x1, y1) - oldRotation, midPoint.x, midPoint.y);
    }

    //the stickers without border or icons, in a bitmap the size of the view
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : stickers)
            sticker.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers)
            sticker.draw(canvas);
        if (currentSticker == null)
            return;
        if (showBorder) {
            float w = currentSticker.getWidth();
            float h = currentSticker.getHeight();
            float[] pts = {0, 0, w, 0, w, 0, w, h, w, h, 0, h, 0, h, 0, 0};
            currentSticker.getMatrix().mapPoints(pts);
            canvas.drawLines(pts, borderPaint);
        }
        if (showIcons)
            for (BitmapStickerIcon icon : icons)
                icon.draw(canvas, currentSticker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                if (currentSticker != null && showIcons)
                    for (BitmapStickerIcon icon : icons)
                        if (icon.contains(currentSticker, event.getX(), event.getY())) {
                            currentIcon = icon;
                            mode = MODE_ICON;
                        }
                if (mode == MODE_NONE) {
                    Sticker touched = null;
                    for (int i = stickers.size() - 1; i >= 0 && touched == null; i--)
                        if (stickers.get(i).contains(event.getX(), event.getY()))
                            touched = stickers.get(i);
                    if (touched == null)
                        return false;
                    currentSticker = touched;
                    if (bringToFrontCurrentSticker) {
                        stickers.remove(touched);
                        stickers.add(touched);
                    }
                    mode = MODE_DRAG;
                }
                downX = event.getX();
                downY = event.getY();
                moved = false;
                downMatrix.set(currentSticker.getMatrix());
                midPoint = currentSticker.getCenter();
                oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
                oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
                if (mode == MODE_ICON)
                    currentIcon.getIconEvent().onActionDown(this, event);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == MODE_DRAG && event.getPointerCount() == 2) {
                    mode = MODE_ZOOM;
                    moved = true;
                    downMatrix.set(currentSticker.getMatrix());
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (distance(downX, downY, event.getX(), event.getY()) > touchSlop)
                    moved = true;
                if (mode == MODE_DRAG) {
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    zoomAndRotate(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                } else if (mode == MODE_ICON) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_ZOOM)
                    mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON)
                    currentIcon.getIconEvent().onActionUp(this, event);
                else if (mode == MODE_DRAG && !moved && currentSticker instanceof TextSticker && mOnTextClickListener != null)
                    mOnTextClickListener.onTextClick((TextSticker) currentSticker);
                mode = MODE_NONE;
                invalidate();
                return true;
        }
        return true;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float rotation(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
