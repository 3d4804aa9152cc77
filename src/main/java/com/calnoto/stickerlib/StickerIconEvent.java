package com.calnoto.stickerlib;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickersView stickersView, MotionEvent event);

    void onActionMove(StickersView stickersView, MotionEvent event);

    void onActionUp(StickersView stickersView, MotionEvent event);
}
