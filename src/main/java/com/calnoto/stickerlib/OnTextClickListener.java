package com.calnoto.stickerlib;

public interface OnTextClickListener {
    void onTextClick(TextSticker textSticker);
}
