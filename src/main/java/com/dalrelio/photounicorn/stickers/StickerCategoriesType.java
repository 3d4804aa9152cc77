/*
 * Ten category constants, one for each sticker tab, in tab order.
 */
package com.dalrelio.photounicorn.stickers;

public enum StickerCategoriesType {
    ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN
}
