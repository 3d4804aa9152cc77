package com.calnoto.stickerlib;

import android.view.MotionEvent;

/**
 * Icon handler: dragging zooms and rotates the current sticker, and releasing reports the finished
 * zoom.
 */
public class ZoomIconEvent implements StickerIconEvent {
  @Override
  public void onActionDown(StickersView StickersView, MotionEvent event) {}

  @Override
  public void onActionMove(StickersView StickersView, MotionEvent event) {
    StickersView.zoomAndRotateCurrentSticker(event);
  }

  @Override
  public void onActionUp(StickersView StickersView, MotionEvent event) {
    // Skipped when no listener is set.
    if (StickersView.getOnStickerOperationListener() != null) {
      StickersView.getOnStickerOperationListener()
        .onStickerZoomFinished(StickersView.getCurrentSticker());
    }
  }
}
