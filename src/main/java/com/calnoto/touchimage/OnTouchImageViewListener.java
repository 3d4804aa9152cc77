package com.calnoto.touchimage;

/**
 * Reports touches on a TouchImageView: onTouchTIV when a finger goes down, onMoveTIV while one moves.
 */
public interface OnTouchImageViewListener {

    void onTouchTIV();

    void onMoveTIV();
}
