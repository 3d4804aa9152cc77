/*
 * Immutable record of one sticker tab: display name, icon resource id and category type.
 * StickerPGAdapter reads it to build tab views and titles.
 */
package com.dalrelio.photounicorn.stickers;

public class CategoriesModel {

    private String mToolName;
    private int mToolIcon;
    private StickerCategoriesType mToolType;

    public CategoriesModel(String mToolName, int mToolIcon, StickerCategoriesType mToolType) {
        this.mToolName = mToolName;
        this.mToolIcon = mToolIcon;
        this.mToolType = mToolType;
    }

    String getmToolName() {
        return mToolName;
    }

    int getmToolIcon() {
        return mToolIcon;
    }

    public StickerCategoriesType getmToolType() {
        return mToolType;
    }

}
