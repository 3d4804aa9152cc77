package com.calnoto.stickerlib;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * A corner icon of the current sticker: its drawable is drawn centred on the corner given by x and
 * y (fractions of the sticker's width and height), and a touch within its radius runs its event.
 */
public class BitmapStickerIcon {

    private Drawable drawable;
    private float x;
    private float y;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, float x, float y, StickerIconEvent iconEvent) {
        this.drawable = drawable;
        this.x = x;
        this.y = y;
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void draw(Canvas canvas, Sticker sticker) {
        PointF center = sticker.mapPoint(x * sticker.getWidth(), y * sticker.getHeight());
        int r = drawable.getIntrinsicWidth() / 2;
        drawable.setBounds((int) center.x - r, (int) center.y - r, (int) center.x + r, (int) center.y + r);
        drawable.draw(canvas);
    }

    public boolean contains(Sticker sticker, float touchX, float touchY) {
        PointF center = sticker.mapPoint(x * sticker.getWidth(), y * sticker.getHeight());
        return Math.hypot(touchX - center.x, touchY - center.y) <= drawable.getIntrinsicWidth() / 2f;
    }
}
