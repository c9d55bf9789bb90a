package com.renlazo.postermaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.postermaker.art_data.PosterStorageClass;
import com.renlazo.postermaker.viewgroups.PosterViewTempLayout;

import java.util.ArrayList;

import app.helpers.BitmapCache;
import config.AppConstants;

/**
 * The editor's poster area: the background scaled to the view, then each item in order, so the
 * last item is on top. It keeps the poster's width : height ratio inside the space it is given.
 */
class PosterView extends View {

    private static final int NONE = 0, MOVE = 1, ROTATE = 2, SCALE = 3;

    /**
     * The poster's items; data.stickersAndTexts is rebuilt from this list by syncItems.
     */
    final ArrayList<StickerItem> items = new ArrayList<>();
    PosterStorageClass data;
    Bitmap background;
    StickerItem selected;
    /**
     * Width : height of the poster area.
     */
    private float ratio = 1f;
    private final Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mode = NONE;
    private float lastX, lastY, centerX, centerY, startAngle, startRotation, startDistance, startWidth, startHeight;

    PosterView(Context context) {
        super(context);
    }

    /**
     * Shows data's items. Their geometry is scaled to the view once it has a size (onSizeChanged).
     */
    void setPoster(PosterStorageClass data, Bitmap background, float ratio) {
        this.data = data;
        this.background = background;
        this.ratio = ratio;
        items.clear();
        if (data.stickersAndTexts != null) {
            for (TransformableItem item : data.stickersAndTexts) {
                items.add((StickerItem) item);
            }
        }
        requestLayout();
        invalidate();
    }

    void syncItems() {
        data.stickersAndTexts = items.toArray(new TransformableItem[0]);
    }

    /**
     * Adds item centred in the poster and selects it.
     */
    void addCentred(StickerItem item) {
        item.posX = (getWidth() - item.width) / 2;
        item.posY = (getHeight() - item.height) / 2;
        item.updateBounds();
        items.add(item);
        select(item);
    }

    /**
     * Only the selected item has CENTER_PROPERTY, so only it draws its border and corner icons.
     */
    void select(StickerItem item) {
        selected = item;
        for (StickerItem each : items) {
            each.CENTER_PROPERTY = each == item;
        }
        ((CreateTextActivity) getContext()).onItemSelected(item);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = PosterViewTempLayout.fit(widthMeasureSpec, heightMeasureSpec, ratio);
        setMeasuredDimension(size[0], size[1]);
    }

    /**
     * A new poster takes the view's size as its own; a loaded one is scaled to the view's width,
     * and again whenever that width changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (data == null || w == 0) {
            return;
        }
        if (data.width <= 0) {
            data.width = w;
            data.height = h;
        } else if (data.width != w) {
            syncItems();
            data.fitTo(w);
            // Corners follow the new geometry before the next draw, so touches hit at once.
            for (StickerItem item : items) {
                item.updateBounds();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), backgroundPaint);
        }
        for (StickerItem item : items) {
            item.draw(canvas, getContext());
        }
    }

    /**
     * A touch near a corner of the selected item acts like its icon there (StickerItem.draw puts
     * delete top-left, rotate top-right, flip bottom-left, scale bottom-right); otherwise it
     * selects the topmost item under it for dragging, or clears the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (selected != null) {
                    centerX = selected.posX + selected.width / 2;
                    centerY = selected.posY + selected.height / 2;
                    float radius = iconRadius();
                    if (near(x, y, selected.topLeftX, selected.topLeftY, radius)) {
                        items.remove(selected);
                        select(null);
                        return true;
                    } else if (near(x, y, selected.topRightX, selected.topRightY, radius)) {
                        mode = ROTATE;
                        startAngle = angle(x, y);
                        startRotation = selected.rotation;
                        return true;
                    } else if (near(x, y, selected.bottomLeftX, selected.bottomLeftY, radius)) {
                        selected.flip();
                        invalidate();
                        return true;
                    } else if (near(x, y, selected.bottomRightX, selected.bottomRightY, radius)) {
                        mode = SCALE;
                        startDistance = Math.max(1f, (float) Math.hypot(x - centerX, y - centerY));
                        startWidth = selected.width;
                        startHeight = selected.height;
                        return true;
                    }
                }
                StickerItem hit = null;
                for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
                    if (contains(items.get(i), x, y)) {
                        hit = items.get(i);
                    }
                }
                select(hit);
                if (hit != null) {
                    mode = MOVE;
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    selected.posX += x - lastX;
                    selected.posY += y - lastY;
                    selected.updateBounds();
                    lastX = x;
                    lastY = y;
                } else if (mode == ROTATE) {
                    selected.rotation = startRotation + angle(x, y) - startAngle;
                } else if (mode == SCALE) {
                    // Same factor for both sides, not below the item's minimum size, about the
                    // centre the item had when the drag began.
                    float factor = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    factor = Math.max(factor, Math.max(selected.minWidth / startWidth, selected.minHeight / startHeight));
                    selected.setWidth(startWidth * factor);
                    selected.setHeight(startHeight * factor);
                    selected.posX = centerX - selected.width / 2;
                    selected.posY = centerY - selected.height / 2;
                    selected.updateBounds();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Half the drawn size of a corner icon (the bitmap divided by scaleVariable, as StickerItem
     * draws it).
     */
    private float iconRadius() {
        Bitmap icon = BitmapCache.loadBitmap(getContext(), R.drawable.icon_delete);
        float radius = icon == null ? 0 : icon.getWidth() / (2 * AppConstants.instance.scaleVariable);
        return Math.max(radius, 16 * getResources().getDisplayMetrics().density);
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    private static boolean near(float x, float y, float cornerX, float cornerY, float radius) {
        return Math.hypot(x - cornerX, y - cornerY) <= radius;
    }

    /**
     * True when (x, y) is inside the item's corner quad as its last draw left it (rotation
     * included): on the same side of all four edges.
     */
    private static boolean contains(StickerItem item, float x, float y) {
        float[] quad = {item.topLeftX, item.topLeftY, item.topRightX, item.topRightY,
                item.bottomRightX, item.bottomRightY, item.bottomLeftX, item.bottomLeftY};
        boolean positive = false, negative = false;
        for (int i = 0; i < 8; i += 2) {
            float x1 = quad[i], y1 = quad[i + 1], x2 = quad[(i + 2) % 8], y2 = quad[(i + 3) % 8];
            float cross = (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1);
            if (cross > 0) {
                positive = true;
            } else if (cross < 0) {
                negative = true;
            }
        }
        return !(positive && negative);
    }
}
