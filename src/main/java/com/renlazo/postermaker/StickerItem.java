/*
 * Represents a bitmap sticker drawn on a canvas, building on the position, scale, rotation and
 * corner fields inherited from TransformableItem. The constructors size the item in pixels, derive
 * scaleX/scaleY as displayed size over bitmap size, and keep them as base scales that setScale
 * multiplies. draw renders the bitmap through a matrix that combines flip, scale, rotation and
 * translation. It then maps the bitmap's corners through the same transform without the flip to
 * refresh the corner fields, and draws a border with four handle icons when CENTER_PROPERTY and
 * transformable are set. updateBounds must run before draw because it creates the corners array
 * that draw maps; the constructor does this.
 */
package com.renlazo.postermaker;

import config.AppConstants;
import app.helpers.AdSizeUtils;
import app.helpers.BitmapCache;
import helpers.ColorFilterHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public class StickerItem extends TransformableItem {

    /**
     * Paint alpha in Paint's 0 to 255 range. setAlpha and duplicate assign it without clamping.
     */
    private int alpha = 255;
    private int brightness = 0;
    /**
     * Horizontal mirror factor: flip() toggles it between 1 and -1, and draw uses it as the x
     * scale factor about the bitmap centre.
     */
    private int flipScale = 1;
    private boolean locked = false;
    /**
     * Bitmap-space corners as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left. updateBounds rebuilds them from the current bitmap size.
     */
    private float[] corners;
    private Bitmap bitmap;
    /**
     * Eight-float output buffer that each draw reuses for the mapped corners.
     */
    private float[] transformedCorners;
    private Context context;
    private String text;
    private int textColor = Color.BLACK;
    /**
     * Half the scale icon's width divided by scaleVariable. isHit uses it to set the inner and
     * outer limits of its hit band.
     */
    private float touchPadding;

    private Paint borderPaint;

    private Paint bitmapPaint;
    private int scaleIconRes, deleteIconRes, rotateIconRes, flipIconRes;
    private boolean hidden;
    private int resourceId;
    private boolean enabled = true;
    /**
     * sizeScale sets the minimum size below; both values are passed on unchanged to the copy made
     * by duplicate.
     */
    private float sizeScale, extraScale;

    public StickerItem(Context context, float x_, float y_,
                       Bitmap bitmap, boolean isTransformable,
                       float sizeScale, float extraScale) {

        // resourceId 0 is used for stickers built without one.
        this(context, x_, y_, bitmap, isTransformable, 0, sizeScale, extraScale);
    }

    public StickerItem(Context context, float x_, float y_,
                       Bitmap bitmap, boolean isTransformable,
                       int resourceId, float sizeScale, float extraScale) {
        // Width and height both start as 70 dp divided by scaleVariable, in pixels. fitMinSize is
        // true, so the aspect fitting in the main constructor reshapes them.
        this(context, x_, y_, bitmap, AdSizeUtils.dpToPx(70f / AppConstants.instance.scaleVariable, context), AdSizeUtils.dpToPx(70f / AppConstants.instance.scaleVariable, context), isTransformable,
                resourceId, true, sizeScale, extraScale);
    }


    public StickerItem(Context context, float x_, float y_, Bitmap bitmap,
                       float myWidth, float myHeight,
                       boolean isTransformable,
                       int resourceId, boolean fitMinSize, float sizeScale, float extraScale) {
        super(context);

        borderPaint = new Paint();

        this.scaleIconRes = R.drawable.icon_scale;
        this.deleteIconRes = R.drawable.icon_delete;
        this.rotateIconRes = R.drawable.icon_rotate;
        this.flipIconRes = R.drawable.icon_flip;
        bitmapPaint = new Paint();

        transformedCorners = new float[8];
        this.resourceId = resourceId;
        enabled = AdSizeUtils.isResourceEnabled(resourceId);
        transformable = isTransformable;
        width = myWidth;
        height = myHeight;
        this.sizeScale = sizeScale;
        this.extraScale = extraScale;
        float minPercFactor = .2f;
        // Examples with a 70 by 70 box. A 400x100 bitmap has ratio 4, so width becomes 210 and
        // height 210*100/400 = 52.5, with the 0.2 minimum factor. A 200x100 bitmap has ratio 2,
        // which is not above 2, so height stays 70 and width becomes 70*200/100 = 140, with factor
        // 0.4.
        if (fitMinSize) {
            float imgRatio = Math.max(Math.abs((float) bitmap.getWidth() / bitmap.getHeight()),
                    Math.abs((float) bitmap.getHeight() / bitmap.getWidth()));
            if (imgRatio > 2) {
                width *= 3;
                height = width;
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    height = (width * bitmap.getHeight() / bitmap.getWidth());
                } else
                    width = (height * bitmap.getWidth() / bitmap.getHeight());
                // myWidth follows the fitted width so the ratio-based minimum below uses it.
                myWidth = width;
            } else {
                myWidth = (height * bitmap.getWidth() / bitmap.getHeight());
                width = myWidth;
                minPercFactor = .4f;
            }
        }
        setMinWidth(minPercFactor * myWidth);
        setMinHeight(minPercFactor * height);

        float floor = 0.015f;
        // For example, sizeScale 1000 gives a minimum of 15 for both width and height. These calls
        // come after the ratio-based ones, so they set the values that remain.
        float minSize = sizeScale * floor;
        setMinWidth(minSize);
        setMinHeight(minSize);

        // The scale icon is loaded through BitmapCache only to measure it. Dividing by
        // scaleVariable matches how draw shrinks the icons by 1/scaleVariable.
        float extraSpace = BitmapCache.loadBitmap(context, scaleIconRes).getWidth() / (2 * AppConstants.instance.scaleVariable);

        touchPadding = extraSpace;
        Log.d("POSTER_MAKER", "EditCharacters: Extra space when creating a sticker   " + extraSpace + "   without scaling to " + AppConstants.instance.scaleVariable);
        posX = x_;
        posY = y_;
        this.bitmap = bitmap;
        // For example, width 140 over a 200-pixel-wide bitmap gives scaleX 0.7. These values also
        // become the base scales for setScale.
        scaleX = width / bitmap.getWidth();
        scaleY = height / bitmap.getHeight();

        baseScaleY = scaleY;
        baseScaleX = scaleX;

        borderPaint.setStrokeWidth(AdSizeUtils.toPixels(context, 1));
        borderPaint.setColor(0xffaf21ef);
        // Runs after posX, posY, width, height and bitmap are set, because it reads all of them to
        // build the corners.
        updateBounds();
        this.context = context;
    }

    @Override
    public void setHeight(float newHeight) {
        super.setHeight(newHeight);
        scaleY = height / bitmap.getHeight();
        baseScaleY = scaleY;
    }

    @Override
    public void setScale(float scale) {
        super.setWidth(bitmap.getWidth() * baseScaleX * scale);
        super.setHeight(bitmap.getHeight() * baseScaleY * scale);
        scaleX = width / bitmap.getWidth();
        scaleY = height / bitmap.getHeight();
    }

    @Override
    protected void setPivot(float centerX, float centerY) {
        super.setPivot(centerX, centerY);

        if (transformable) {
            // do nothing
        } else {
            Matrix matrix = new Matrix();
            matrix.reset();
            float[] mappedValues = {topLeftX, topLeftY};
            float[] finalOut = new float[2];
            matrix.preRotate(360 - rotation, centerX, centerY);
            matrix.postScale(1 / scaleX, 1 / scaleY, centerX, centerY);
            matrix.mapPoints(finalOut, mappedValues);
            posX = finalOut[0];
            posY = finalOut[1];
            pivotX = centerX;
            pivotY = centerY;
        }
    }

    @Override
    public void setWidth(float scale) {
        super.setWidth(scale);
        scaleX = width / bitmap.getWidth();
        baseScaleX = scaleX;
    }

    public void draw(Canvas canvas, Context context) {

        // With no bitmap, nothing is drawn and the corner fields keep their previous values.
        if (this.bitmap == null) {
            return;
        }

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAlpha(alpha);

        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        Matrix matrix = new Matrix();
        // With translateFirst, translation comes first, so the flip, scale and rotation pivot at
        // canvas positions. Otherwise they act in item space around the origin and the translation
        // comes last. Transformable items rotate about the centre of the displayed box; others
        // rotate about pivotX/pivotY, or the origin when translateFirst is off.
        if (translateFirst) {
            matrix.preTranslate(posX, posY);
            if (transformable) {
                // The flip pivots on the bitmap centre in unscaled pixels, before scaling, so
                // mirroring keeps the image inside the same box.
                matrix.postScale(flipScale, 1, posX + bitmap.getWidth() / 2, posY + bitmap.getHeight() / 2);
                matrix.postScale(scaleX, scaleY, posX, posY);
                matrix.postRotate(rotation, posX + width / 2, posY + height / 2);
            } else {
                matrix.postScale(flipScale, 1, posX + bitmap.getWidth() / 2, posY + bitmap.getHeight() / 2);
                matrix.postScale(scaleX, scaleY, pivotX, pivotY);
                matrix.postRotate(rotation, pivotX, pivotY);
            }
        } else {
            if (transformable) {
                matrix.preScale(flipScale, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                matrix.postScale(scaleX, scaleY);
                matrix.postRotate(rotation, width / 2, height / 2);
            } else {
                matrix.preScale(flipScale, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                matrix.postScale(scaleX, scaleY);
                matrix.postRotate(rotation);
                Log.d("Name Art", "draw: " + scaleX + "  " + scaleY);
            }
            matrix.postTranslate(posX, posY);
        }
        canvas.drawBitmap(this.bitmap, matrix, bitmapPaint);

        // A second matrix, built the same way but without the flip, maps the corners. This keeps
        // top-left on the box's left edge whether or not the sticker is mirrored.
        matrix = new Matrix();
        if (translateFirst) {
            matrix.preTranslate(posX, posY);
            if (transformable) {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation, posX + width / 2, posY + height / 2);
            } else {
                matrix.postScale(scaleX, scaleY, pivotX, pivotY);
                matrix.postRotate(rotation, pivotX, pivotY);
            }
        } else {
            if (transformable) {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation, width / 2, height / 2);
            } else {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation);
            }
            matrix.postTranslate(posX, posY);
        }
        // The mapped corners overwrite the inherited corner fields, which the handle placement
        // below, setPivot and clearPivot read.
        matrix.mapPoints(transformedCorners, corners);

        topLeftX = transformedCorners[0];
        topLeftY = transformedCorners[1];
        topRightX = transformedCorners[2];
        topRightY = transformedCorners[3];
        bottomRightX = transformedCorners[4];
        bottomRightY = transformedCorners[5];
        bottomLeftX = transformedCorners[6];
        bottomLeftY = transformedCorners[7];

        borderPaint.setStyle(Paint.Style.STROKE);

        // The border and handles are drawn only when CENTER_PROPERTY is set and the item is
        // transformable: delete at top-left, rotate at top-right, flip at bottom-left, scale at
        // bottom-right.
        if (CENTER_PROPERTY) {
            matrix.reset();
            if (transformable) {
                Path edgePath = new Path();
                edgePath.moveTo(topLeftX, topLeftY);
                edgePath.lineTo(topRightX, topRightY);
                edgePath.lineTo(bottomRightX, bottomRightY);
                edgePath.lineTo(bottomLeftX, bottomLeftY);
                edgePath.lineTo(topLeftX, topLeftY);
                canvas.drawPath(edgePath, borderPaint);

                Bitmap scaleIconBitmap = BitmapCache.loadBitmap(context, scaleIconRes);
                Bitmap rotateIconBitmap = BitmapCache.loadBitmap(context, rotateIconRes);
                Bitmap deleteIconBitmap = BitmapCache.loadBitmap(context, deleteIconRes);
                Bitmap flipIconBitmap = BitmapCache.loadBitmap(context, flipIconRes);

                matrix.reset();
                // Each icon is centred on its corner (>> 1 halves the icon size), rotated with the
                // sticker about that corner, then shrunk by 1/scaleVariable about it. Its size on
                // screen therefore does not depend on the sticker's scale.
                matrix.preTranslate(topLeftX - (deleteIconBitmap.getWidth() >> 1), topLeftY - (deleteIconBitmap.getHeight() >> 1));
                matrix.postRotate(rotation, topLeftX, topLeftY);
                matrix.postScale(1 / AppConstants.instance.scaleVariable, 1 / AppConstants.instance.scaleVariable, topLeftX, topLeftY);
                canvas.drawBitmap(deleteIconBitmap, matrix, null);

                matrix.reset();
                matrix.preTranslate(topRightX - (rotateIconBitmap.getWidth() >> 1), topRightY - (rotateIconBitmap.getHeight() >> 1));
                matrix.postRotate(rotation, topRightX, topRightY);
                matrix.postScale(1 / AppConstants.instance.scaleVariable, 1 / AppConstants.instance.scaleVariable, topRightX, topRightY);
                canvas.drawBitmap(rotateIconBitmap, matrix, null);
                matrix.reset();
                matrix.preTranslate(bottomLeftX - (flipIconBitmap.getWidth() >> 1), bottomLeftY - (flipIconBitmap.getHeight() >> 1));
                matrix.postRotate(rotation, bottomLeftX, bottomLeftY);
                matrix.postScale(1 / AppConstants.instance.scaleVariable, 1 / AppConstants.instance.scaleVariable, bottomLeftX, bottomLeftY);
                canvas.drawBitmap(flipIconBitmap, matrix, null);
                matrix.reset();
                matrix.preTranslate(bottomRightX - (scaleIconBitmap.getWidth() >> 1), bottomRightY - (scaleIconBitmap.getHeight() >> 1));
                matrix.postRotate(rotation, bottomRightX, bottomRightY);
                matrix.postScale(1 / AppConstants.instance.scaleVariable, 1 / AppConstants.instance.scaleVariable, bottomRightX, bottomRightY);
                canvas.drawBitmap(scaleIconBitmap, matrix, null);


            }
        }
    }

    public void flip() { // toggles between 1 and -1
        flipScale *= -1;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * Makes a copy offset 10 dp up and to the left. The constructor re-fits the size, and the
     * lines below then overwrite width, height and all four scales so the copy matches this item
     * exactly. The copy holds the same Bitmap object.
     */
    public StickerItem duplicate() {
        float marginDp = 10;
        float marginPx = AdSizeUtils.dpToPx(marginDp, context);
        float duplicateX = posX - marginPx;
        float duplicateY = posY - marginPx;
        StickerItem newStickerItem = new StickerItem(
                context,
                duplicateX,
                duplicateY,
                bitmap,
                width,
                height,
                transformable,
                resourceId, true, sizeScale, extraScale);
        newStickerItem.width = width;
        newStickerItem.height = height;
        newStickerItem.scaleY = scaleY;
        newStickerItem.scaleX = scaleX;
        newStickerItem.baseScaleY = baseScaleY;
        newStickerItem.baseScaleX = baseScaleX;
        // setBrightness also rebuilds the copy's paint filter; assigning the field alone would
        // leave the copy drawn without the filter.
        newStickerItem.setBrightness(brightness);
        newStickerItem.alpha = alpha;
        newStickerItem.flipScale = flipScale;
        newStickerItem.hidden = hidden;
        newStickerItem.text = text;
        newStickerItem.locked = locked;
        newStickerItem.rotation = rotation;
        // Refreshes the corner fields from the copied size instead of the size the constructor
        // fitted.
        newStickerItem.updateBounds();
        return newStickerItem;
    }

    public int getFlipScale() {
        return flipScale;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * True when measureDistance's result lies between (width-padding)*(height-padding) and
     * (width+padding)*(height+padding). For example, a 100 by 100 sticker with padding 20 accepts
     * values from 6400 to 14400.
     */
    public boolean isHit(float x, float y) {
        float w = width - touchPadding;
        float h = height - touchPadding;
        float innerRadius = h * w;

        float w2 = width + touchPadding;
        float h2 = height + touchPadding;
        float outerRadius = h2 * w2;

        double distance = measureDistance(x, y);

        return distance >= innerRadius && distance <= outerRadius;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Stores the value as brightness and replaces bitmapPaint's color filter with one built from
     * it. The next draw applies the new filter.
     */
    public void applyColorFilter(int progress) {
        this.brightness = progress;
        bitmapPaint.setColorFilter(ColorFilterHelper.createFilter(0, 0, 0, progress));
    }

    public void setBrightness(int brightness) {
        // Goes through applyColorFilter so the field and the paint filter stay in step.
        this.brightness = brightness;
        applyColorFilter(brightness);
    }

    /**
     * Sets the corner fields to the unrotated box at posX/posY with the current width and height;
     * the next draw replaces them with mapped values. It also rebuilds corners from the current
     * bitmap, so it should run after setBitmap with a bitmap of a different size.
     */
    public void updateBounds() {
        float x = posX;
        float y = posY;
        float widthBG = width;
        float heightBG = height;

        topLeftX = x;
        topLeftY = y;

        topRightX = x + widthBG;
        topRightY = y;

        bottomRightX = x + widthBG;
        bottomRightY = y + heightBG;

        bottomLeftX = x;
        bottomLeftY = y + heightBG;
        corners = new float[]{0, 0,
                bitmap.getWidth(), 0,
                bitmap.getWidth(), bitmap.getHeight(),
                0, bitmap.getHeight()};
    }

    public void setFlipScale(int flipScale) {
        this.flipScale = flipScale;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void clearPivot() {
        if (transformable) {
        } else {
            // insure pos
            pivotX = 0;
            pivotY = 0;
            posX = topLeftX;
            posY = topLeftY;
        }
    }

}
