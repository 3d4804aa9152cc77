package com.calnoto.stickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.calnoto.R;

/**
 * Text laid out in the fixed box of sticker_transparent_background. resizeText picks the text size.
 */
public class TextSticker extends Sticker {

    private Drawable drawable;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout staticLayout;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String text = "";
    private String fontName;

    public TextSticker(Context context) {
        drawable = context.getDrawable(R.drawable.sticker_transparent_background);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        textPaint.setTextSize(getHeight());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        staticLayout = null;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        staticLayout = null;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        staticLayout = null;
    }

    //the largest whole text size at which the text fits the box without breaking its lines
    public void resizeText() {
        float size = getHeight();
        do {
            textPaint.setTextSize(size--);
            staticLayout = new StaticLayout(text, textPaint, getWidth(), alignment, 1f, 0f, false);
        } while (size > 1 && (staticLayout.getHeight() > getHeight()
                || Layout.getDesiredWidth(text, textPaint) > getWidth()));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        if (staticLayout == null)
            staticLayout = new StaticLayout(text, textPaint, getWidth(), alignment, 1f, 0f, false);
        canvas.save();
        canvas.translate(0, (getHeight() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
