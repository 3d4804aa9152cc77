package com.calnoto.photoeditor;

import android.graphics.Typeface;

/**
 * Text, color and font chosen in the text dialog for a new or edited text sticker.
 */
public class TextStickerData {

    private String inputText;
    private int colorCode;
    private Typeface typeFace;
    private String fontName;

    public TextStickerData(String inputText, int colorCode, Typeface typeFace, String fontName) {
        this.inputText = inputText;
        this.colorCode = colorCode;
        this.typeFace = typeFace;
        this.fontName = fontName;
    }

    public String getInputText() {
        return inputText;
    }

    public int getColorCode() {
        return colorCode;
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    public String getFontName() {
        return fontName;
    }
}
