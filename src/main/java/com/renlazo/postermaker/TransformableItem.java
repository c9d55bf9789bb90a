package com.renlazo.postermaker;

import android.content.Context;
import android.graphics.Matrix;

import app.helpers.AdSizeUtils;

/**
 * Geometry of one poster item: position, size, scale, rotation and the four corners as last drawn.
 * StickerItem adds the bitmap and the drawing.
 */
public abstract class TransformableItem {

    /**
     * Set on the selected item only; StickerItem.draw then adds its border and the four corner
     * icons.
     */
    public boolean CENTER_PROPERTY = false;
    public boolean transformable = true;
    /** Chooses how StickerItem.draw orders its matrix: translate first, or scale and rotate first. */
    public boolean translateFirst = false;
    public float posX, posY, width, height;
    public float scaleX = 1, scaleY = 1, baseScaleX = 1, baseScaleY = 1;
    public float rotation, pivotX, pivotY;
    public float minWidth, minHeight;
    public float topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX,
            bottomLeftY;

    protected TransformableItem(Context context) {
        minWidth = AdSizeUtils.dpToPx(20, context);
        minHeight = minWidth;
    }

    public void setWidth(float newWidth) {
        width = newWidth;
    }

    public void setHeight(float newHeight) {
        height = newHeight;
    }

    /** Scales the item relative to its base size. */
    public abstract void setScale(float scale);

    protected void setPivot(float centerX, float centerY) {
        pivotX = centerX;
        pivotY = centerY;
    }

    protected void clearPivot() {
        pivotX = 0;
        pivotY = 0;
    }

    /**
     * Takes the point into the item's unrotated frame around its centre and returns the area of
     * the centred rectangle whose corner it is, |2dx| * |2dy|. A corner of the item gives
     * width * height.
     */
    public double measureDistance(float x, float y) {
        float centerX = posX + width / 2;
        float centerY = posY + height / 2;
        float[] point = {x, y};
        Matrix matrix = new Matrix();
        matrix.setRotate(-rotation, centerX, centerY);
        matrix.mapPoints(point);
        return Math.abs(2 * (point[0] - centerX)) * Math.abs(2 * (point[1] - centerY));
    }

    /** Scales position and size by widthRatio, as when the poster is shown at another width. */
    public void updateDimension(float widthRatio) {
        posX *= widthRatio;
        posY *= widthRatio;
        setWidth(width * widthRatio);
        setHeight(height * widthRatio);
    }
}
