package com.calnoto.photoeditor;

/**
 * Chooses the transformation applied by PhotoEditor.transformImage.
 */
public enum TransformEnum {

    ROTATE_LEFT, ROTATE_RIGHT, FLIP_VERTICAL, FLIP_HORIZONTAL
}
