package com.calnoto.stickerlib;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickersView stickersView, MotionEvent event) {}

    @Override
    public void onActionMove(StickersView stickersView, MotionEvent event) {}

    @Override
    public void onActionUp(StickersView stickersView, MotionEvent event) {
        stickersView.remove(stickersView.getCurrentSticker());
    }
}
