package com.calnoto.photoeditor;

public class ScreenPosition {

    private float topLeftX;
    private float topLeftY;
    private float rightBottomX;
    private float rightBottomY;
    private float width;
    private float height;

    public ScreenPosition(float topLeftX, float topLeftY, float rightBottomX, float rightBottomY,
                          float width, float height) {
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
        this.rightBottomX = rightBottomX;
        this.rightBottomY = rightBottomY;
        this.width = width;
        this.height = height;
    }

    public float getTopLeftX() {
        return topLeftX;
    }

    public float getTopLeftY() {
        return topLeftY;
    }

    public float getRightBottomX() {
        return rightBottomX;
    }

    public float getRightBottomY() {
        return rightBottomY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
