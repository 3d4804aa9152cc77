/*
 * Drives zoom and rotate from a sticker icon: each move scales and turns the current sticker, and
 * lifting the finger tells any set operation listener that zooming finished.
 */
package com.calnoto.stickerlib;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
  @Override
  public void onActionDown(StickersView stickersView, MotionEvent event) {}

  @Override
  public void onActionMove(StickersView stickersView, MotionEvent event) {
    stickersView.zoomAndRotateCurrentSticker(event);
  }

  @Override
  public void onActionUp(StickersView stickersView, MotionEvent event) {
    if (stickersView.getOnStickerOperationListener() != null) {
      stickersView.getOnStickerOperationListener()
        .onStickerZoomFinished(stickersView.getCurrentSticker());
    }
  }
}
