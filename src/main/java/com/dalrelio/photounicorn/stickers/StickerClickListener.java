/*
 * Receives the bitmap of a tapped sticker; the hosting activity implements it.
 */
package com.dalrelio.photounicorn.stickers;

import android.graphics.Bitmap;

public interface StickerClickListener {
    void onStickerClick(Bitmap sticker);
}
