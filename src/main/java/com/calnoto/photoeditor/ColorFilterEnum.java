/*
 * Chooses which filter PhotoEditor.setColorFilter builds: brightness or saturation.
 */
package com.calnoto.photoeditor;

public enum ColorFilterEnum {

    BRIGHTNESS, SATURATION
}
