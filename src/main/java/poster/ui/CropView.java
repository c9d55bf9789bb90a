/*
 * Shows a bitmap fitted inside the view with a crop rectangle the user can move and resize, and
 * turns that rectangle into a cropped bitmap. The measured size drives fitImageToView (fit scale,
 * offset and draw matrix) and layoutCropRect (default rectangle sized from the global
 * PosterSizes.selectedSize). Both run on every measure pass, and again through updateMatrix after
 * each rotate or flip. onTouch picks a mode on press, applies incremental deltas on move and
 * clears it on release. onDraw and getCropB both read the shared left, top, right and bottom
 * edges, and getCropB maps them back to bitmap pixels.
 */
package poster.ui;

import app.helpers.AdSizeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.postermaker.R;
import com.renlazo.postermaker.art_data.PosterSize;
import data.PosterSizes;

public class CropView extends View implements View.OnTouchListener {

    private Bitmap bitmap;
    private Paint paint = new Paint();
    /**
     * Crop edges in view pixels while editing; getCropB shifts them in place to be relative to the
     * displayed image's corner.
     */
    private float left, top, right, bottom;
    /**
     * Pointer position from the previous event. Each ACTION_MOVE measures its delta from here and
     * then overwrites it, so every step is incremental.
     */
    private float touchStartX, touchStartY;
    /**
     * The inside test and each corner test on press exclude one another, so moving and resizing
     * never start together. On a rectangle narrower than twice touchTolerance, several corner
     * flags can be set at once.
     */
    private boolean movingCrop, resizeTopLeft, resizeBottomRight, resizeTopRight, resizeBottomLeft;
    /**
     * minCropSize is both the default rectangle's size unit and the closest that opposite edges
     * may come during a resize.
     */
    private float touchTolerance, minCropSize;
    private Matrix matrix = new Matrix();
    private boolean flipVertical = false, flipHorizontal = false;
    /**
     * On-screen size and top-left of the fitted image; moves, resizes and the shade all use them
     * as bounds.
     */
    private float imageDisplayWidth, imageDisplayHeight, imageLeft, imageTop;
    private float scaleX, scaleY;
    /**
     * The outline onDraw strokes; it is rebuilt from the four edges after each move, and by
     * layoutCropRect and resetCropRect.
     */
    private RectF cropRect;
    /**
     * Degrees in steps of 90, kept between -360 and 360 by rotateLeft and rotateRight.
     */
    private float rotation;
    private float bitmapHeight, bitmapWidth;
    private Bitmap topLeftIcon, topRightIcon, bottomLeftIcon, bottomRightIcon;
    /**
     * When true, corner drags use the raw x and y deltas; when false, one dominant delta drives
     * both edges so the poster ratio holds.
     */
    private boolean ratioFree;


    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        Log.d("bit w h ", bitmapWidth + " " + bitmapHeight);

        // Example: on a 600x900 bitmap the cap is 600/3 = 200, so a 300px minimum on a dense
        // screen drops to 200.
        minCropSize = AdSizeUtils.dpToPx(100, context);

        float maxMinSize = Math.min(bitmapHeight, bitmapWidth) / 3;
        if (minCropSize>maxMinSize){
            minCropSize = maxMinSize;
        }
        touchTolerance = AdSizeUtils.dpToPx(10, context);

        // Corner handles for onDraw; the top-left icon's width also sets how far every handle
        // reaches past its corner.
        topLeftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.crop_left);
        topRightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.crop_right);
        bottomLeftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.crop_bottom_left);
        bottomRightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.crop_bottom_right);

    }

    /**
     * Width is minCropSize/heightRatio and height is minCropSize/widthRatio, so width:height
     * equals widthRatio:heightRatio. It reads the measured size, so it must run after
     * setMeasuredDimension.
     */
    private void layoutCropRect() {
        PosterSize currentPosterSize = PosterSizes.selectedSize;
        // Falls back to the first size and writes it back, so every later reader of
        // PosterSizes.selectedSize sees the same value.
        if (currentPosterSize == null) {
            currentPosterSize = PosterSizes.sizes[0];
            PosterSizes.selectedSize = currentPosterSize;
        }

        //this is so that the minimum size crop rect won't go out of view or crop view
        if ((minCropSize / currentPosterSize.heightRatio) > (getMeasuredWidth() / 2)) {
            minCropSize = (getMeasuredWidth() / 2) * currentPosterSize.heightRatio;
        }
        if ((minCropSize / currentPosterSize.widthRatio) > (getMeasuredWidth() / 2)) {
            minCropSize = (getMeasuredWidth() / 2) * currentPosterSize.widthRatio;
        }

        // Example: minCropSize 200, heightRatio 1 and widthRatio 0.5 in a 1080-wide view give left
        // 440 and a 200x400 rectangle. Both offsets use minCropSize/2, so the rectangle is centred
        // only when both ratios are 1.
        left = getMeasuredWidth() / 2 - minCropSize / 2;
        top = getMeasuredHeight() / 2 - minCropSize / 2;
        right = left + (minCropSize / currentPosterSize.heightRatio);
        bottom = top + (minCropSize / currentPosterSize.widthRatio);

        cropRect = new RectF(left, top, right, bottom);

    }

    /**
     * Growing from this corner lowers left and raises bottom, so the locked deltas take opposite
     * signs. Example: dx -6 and dy 4 become -6 and 6, so left moves out by 6*widthRatio and bottom
     * by 6*heightRatio.
     */
    private void resizeFromBottomLeft(float x, float y) {
        int newX = (int) (x - touchStartX);
        int newY = (int) (y - touchStartY);
        PosterSize posterSize = PosterSizes.selectedSize;
        if (posterSize == null) {
            posterSize = PosterSizes.sizes[0];
            PosterSizes.selectedSize = posterSize;
        }
        float heightRatio = posterSize.heightRatio;
        float widthRatio = posterSize.widthRatio;

        // with a fixed ratio both edges follow the larger delta in opposite directions
        int lockedX;
        int lockedY;
        // When the magnitudes are equal, the else branch wins and the y delta leads.
        if (Math.abs(newX) > Math.abs(newY)) {
            lockedX = newX;
            lockedY = -newX;
        } else {
            lockedX = -newY;
            lockedY = newY;
        }

        if (!ratioFree) {
            newX = lockedX;
            newY = lockedY;
        }

        // The edge must stay inside the image and at least minCropSize from its opposite edge. The
        // test uses the raw step, then the step is applied scaled by the ratio, and both edges
        // change together or not at all.
        if (left + newX >= imageLeft && left + newX <= (right - minCropSize) && bottom + newY >= top + minCropSize && bottom + newY < (imageTop + imageDisplayHeight)) {
            // Scaling x by widthRatio and y by heightRatio grows the rectangle in its own
            // proportion. Example: with ratios 0.5 and 1 and a step of 10, a 200x400 rectangle
            // becomes 205x410.
            left += (newX * widthRatio);
            bottom += (newY * heightRatio);
        }
    }

    /**
     * Growing from the bottom-right raises both right and bottom, so one same-sign dominant delta
     * drives both edges.
     */
    private void resizeFromBottomRight(float x, float y) {
        int newX = (int) (x - touchStartX);
        int newY = (int) (y - touchStartY);
        PosterSize posterSize = PosterSizes.selectedSize;
        if (posterSize == null) {
            posterSize = PosterSizes.sizes[0];
            PosterSizes.selectedSize = posterSize;
        }
        float heightRatio = posterSize.heightRatio;
        float widthRatio = posterSize.widthRatio;

        // with a fixed ratio both edges follow the larger delta
        int dominant = Math.abs(newX) > Math.abs(newY) ? newX : newY;

        // Example: dx 3 and dy -8 give -8 for both, pulling the corner in by 8*widthRatio and
        // 8*heightRatio.
        if (!ratioFree) {
            newX = dominant;
            newY = newX;
        }

        Log.d("POSTER_MAKER", "resizeFromBottomRight: " + newX + " " + newY);

        // Both axes must pass before either edge moves, which keeps the ratio; here the test uses
        // the scaled step that is applied.
        if ((right + (newX * widthRatio) >= left + minCropSize && right + (newX * widthRatio) <= imageLeft + imageDisplayWidth)) {
            Log.d("POSTER_MAKER", "resizeFromBottomRight: X calculation is true");
            if ((bottom + (newY * heightRatio)) >= top + minCropSize && (bottom + (newY * heightRatio)) < (imageTop + imageDisplayHeight)) {
                Log.d("POSTER_MAKER", "resizeFromBottomRight: Y calculation is true so applying the changes to crop Rect....");
                right += (newX * widthRatio);
                bottom += (newY * heightRatio);
            }
        }
    }


    /**
     * Growing from the top-left lowers both left and top, so the same-sign dominant delta keeps
     * the ratio. Example: dx -5 and dy -9 apply -9 to both, if the corner stays inside the image
     * and minCropSize from right and bottom.
     */
    private void resizeFromTopLeft(float x, float y) {
        int newX = (int) (x - touchStartX);
        int newY = (int) (y - touchStartY);
        PosterSize posterSize = PosterSizes.selectedSize;
        if (posterSize == null) {
            posterSize = PosterSizes.sizes[0];
            PosterSizes.selectedSize = posterSize;
        }
        float heightRatio = posterSize.heightRatio;
        float widthRatio = posterSize.widthRatio;

        // with a fixed ratio both edges follow the larger delta
        int dominant = Math.abs(newX) > Math.abs(newY) ? newX : newY;

        if (!ratioFree) {
            newX = dominant;
            newY = newX;
        }

        Log.d("POSTER_MAKER", "resizeFromTopLeftCorner: " + newX + " " + newY);

        if (left + newX >= imageLeft && left + newX <= (right - minCropSize) && top + newY >= imageTop && top + newY <= bottom - minCropSize) {
            left += (newX * widthRatio);
            top += (newY * heightRatio);
        }
    }

    /**
     * Growing from here raises right and lowers top, so the locked deltas take opposite signs, as
     * in resizeFromBottomLeft.
     */
    private void resizeFromTopRight(float x, float y) {
        Log.d("POSTER_MAKER", "resizeFromTopRightCorner: ");
        int newX = (int) (x - touchStartX);
        int newY = (int) (y - touchStartY);

        PosterSize posterSize = PosterSizes.selectedSize;
        if (posterSize == null) {
            posterSize = PosterSizes.sizes[0];
            PosterSizes.selectedSize = posterSize;
        }
        float heightRatio = posterSize.heightRatio;
        float widthRatio = posterSize.widthRatio;

        // with a fixed ratio both edges follow the larger delta in opposite directions
        int lockedX;
        int lockedY;
        if (Math.abs(newX) > Math.abs(newY)) {
            lockedX = newX;
            lockedY = -newX;
        } else {
            lockedX = -newY;
            lockedY = newY;
        }

        if (!ratioFree) {
            newX = lockedX;
            newY = lockedY;
        }

        if (right + newX >= left + minCropSize && right + newX <= imageLeft + imageDisplayWidth && top + newY >= imageTop && top + newY <= bottom - minCropSize) {
            right += (newX * widthRatio);
            top += (newY * heightRatio);
        }
    }

    /**
     * Rebuilds the draw matrix after a rotate or flip, then calls layoutCropRect and redraws, so
     * any crop the user set is replaced by the default.
     */
    private void updateMatrix() {
        matrix.reset();
        float imageWidth = bitmap.getWidth();
        float viewWidth = getMeasuredWidth();
        float imageheight = bitmap.getHeight();
        float viewheight = getMeasuredHeight();
        // The width and height are swapped to fit a quarter-turned image; this scale is used only
        // in the 90/270 branch.
        float scaleX = viewWidth / imageheight;
        float scaleY = viewheight / imageWidth;
        float scale = Math.min(scaleX, scaleY);

        // Example: a 1000x500 bitmap in a 1080x1500 view at 90 degrees gives scale min(2.16, 1.5)
        // = 1.5 and a 750x1500 footprint at (165, 0). The unturned 1500x750 image is placed at cx
        // -210, cy 375, centred on (540, 750), so turning it about the view centre lands it in
        // that footprint.
        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
            imageDisplayHeight = scale * imageWidth;
            imageDisplayWidth = scale * imageheight;
            imageLeft = (getMeasuredWidth() - imageDisplayWidth) / 2;
            imageTop = (getMeasuredHeight() - imageDisplayHeight) / 2;
            float cx = ((getMeasuredWidth() - imageDisplayHeight) / 2);
            float cy = ((getMeasuredHeight() - imageDisplayWidth) / 2);

            if (!flipHorizontal && !flipVertical) {
                matrix.preTranslate(cx, cy);
                matrix.postScale(scale, scale, cx, cy);
            } else if (flipHorizontal && !flipVertical) {
                // A flip translates to the far edge and scales by a negative factor about it,
                // which mirrors the image inside the same box: bitmap x 0 lands at cx +
                // imageDisplayHeight and the last column at cx.
                matrix.preTranslate(cx + imageDisplayHeight, cy);
                matrix.postScale(-scale, scale, cx + imageDisplayHeight, cy);
            } else if (flipVertical && !flipHorizontal) {
                matrix.preTranslate(cx, cy + imageDisplayWidth);
                matrix.postScale(scale, -scale, cx, cy + imageDisplayWidth);
            } else {
                matrix.preTranslate(cx + imageDisplayHeight, cy + imageDisplayWidth);
                matrix.postScale(-scale, -scale, cx + imageDisplayHeight, cy + imageDisplayWidth);
            }
        } else {
            // At 0 or 180 degrees the footprint matches the unturned fit, so fitImageToView
            // rebuilds the matrix before the rotation is appended below.
            this.fitImageToView();
            imageLeft = getMeasuredWidth() / 2 - imageDisplayWidth / 2;
            imageTop = getMeasuredHeight() / 2 - imageDisplayHeight / 2;
        }

        // Post-applied about the view centre after scale and flip, so the already centred image
        // turns in place.
        matrix.postRotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        layoutCropRect();
        invalidate();
    }


    /**
     * Fits the bitmap inside the measured view at its own aspect, centres it, and resets the
     * matrix to translate, scale and optionally mirror it. Example: 1000x500 in 1080x1500 gives
     * scale min(1.08, 3) = 1.08, shown as 1080x540 at (0, 480).
     */
    private void fitImageToView() {
        scaleX = (float) getMeasuredWidth() / bitmapWidth;
        scaleY = (float) getMeasuredHeight() / bitmapHeight;
        float scale = Math.min(scaleX, scaleY);
        imageDisplayHeight = scale * bitmapHeight;
        imageDisplayWidth = scale * bitmapWidth;
        imageLeft = (getMeasuredWidth() - imageDisplayWidth) / 2;
        imageTop = (getMeasuredHeight() - imageDisplayHeight) / 2;
        matrix.reset();
        if (!flipHorizontal && !flipVertical) {
            matrix.preTranslate(imageLeft, imageTop);
            matrix.postScale(scale, scale, imageLeft, imageTop);
        } else if (flipHorizontal && !flipVertical) {
            matrix.preTranslate(imageLeft + imageDisplayWidth, imageTop);
            matrix.postScale(-scale, scale, imageLeft + imageDisplayWidth, imageTop);
        } else if (flipVertical && !flipHorizontal) {
            matrix.preTranslate(imageLeft, imageTop + imageDisplayHeight);
            matrix.postScale(scale, -scale, imageLeft, imageTop + imageDisplayHeight);
        } else {
            matrix.preTranslate(imageLeft + imageDisplayWidth, imageTop + imageDisplayHeight);
            matrix.postScale(-scale, -scale, imageLeft + imageDisplayWidth, imageTop + imageDisplayHeight);
        }
        // If the minimum would fill the image's height, it drops to 20dp so a crop rectangle still
        // fits.
        if (minCropSize>=imageDisplayHeight){
            minCropSize = AdSizeUtils.dpToPx(20, getContext());
        }

    }


    /**
     * Returns {bitmap, RectF or null, rotation, flipVertical, flipHorizontal} with the last three
     * boxed, or null once the bitmap is gone. The edge fields are shifted in place, so after a
     * call they are image-relative and no longer match the screen.
     */
    public Object[] getCropB() {
        if (bitmap == null)
            return null;

        top -= imageTop;
        bottom -= imageTop;
        left -= imageLeft;
        right -= imageLeft;
        Matrix matrix = new Matrix();

        // In bitmap pixels, translating by the full size and then scaling by -1 mirrors the image
        // back into non-negative coordinates.
        if (flipHorizontal) {
            if (flipVertical) {
                matrix.preTranslate(bitmap.getWidth(), bitmap.getHeight());
                matrix.postScale(-1, -1);
            } else {
                matrix.preTranslate(bitmap.getWidth(), 0);
                matrix.postScale(-1, 1);
            }
        } else if (flipVertical) {
            matrix.preTranslate(0, bitmap.getHeight());
            matrix.postScale(1, -1);
        }

        // Bitmap.createBitmap with a matrix sizes its result to the transformed bounds, so the
        // pivot places nothing; only the turn and the flips matter.
        matrix.postRotate(rotation, getMeasuredWidth() >> 1, getMeasuredHeight() >> 1);
        Bitmap rotBitmap;
        // By precedence this is flipH || flipV || (rotation not 0 and not 360); otherwise the
        // source bitmap is reused as it is.
        if (flipHorizontal || flipVertical || rotation != 0 && rotation != 360)
            rotBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        else
            rotBitmap = bitmap;

        final float scaleX;
        final float scaleY;
        // The same fit scale as the display, swapped for quarter turns, so dividing screen lengths
        // by it gives bitmap pixels.
        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
            scaleX = (float) getMeasuredWidth() / bitmap.getHeight();
            scaleY = (float) getMeasuredHeight() / bitmap.getWidth();
        } else {
            scaleX = (float) getMeasuredWidth() / bitmap.getWidth();
            scaleY = (float) getMeasuredHeight() / bitmap.getHeight();
        }
        final float scale = Math.min(scaleX, scaleY);
        float x = left;
        float y = top;
        float x2 = right;
        float y2 = bottom;
        // Example: 1000x500 bitmap, scale 1.08, imageTop 480, crop from (440, 650) to (640, 1050).
        // This becomes left 407.4, top 157.4, w 185.2 and h 370.4. Because top + h exceeds 500, h
        // is cut to 500 - 157.4 - 1 = 341.6.
        float w = (x2 - x) / scale;
        float h = (y2 - y) / scale;

        left /= scale;
        top /= scale;
        // Negative offsets become 1 and negative sizes become 2.
        if (left < 0)
            left = 1;
        if (top < 0)
            top = 1;
        if (w < 0)
            w = 2;
        if (h < 0)
            h = 2;

        // Sizes are trimmed to leave one pixel inside the rotated bitmap's right and bottom edges.
        if (left + w > rotBitmap.getWidth())
            w = rotBitmap.getWidth() - left - 1;
        if (top + h > rotBitmap.getHeight())
            h = rotBitmap.getHeight() - top - 1;

        // If the region is still unusable, the field bitmap is dropped and the whole rotated image
        // is returned with a null rectangle.
        if ((int) left < 0 || (int) top < 0 || w > rotBitmap.getWidth() || h > rotBitmap.getHeight() || (int) w <= 0 || (int) h <= 0) {
            bitmap = null;
            return new Object[]{rotBitmap, null, rotation, flipVertical, flipHorizontal};
        } else {
            // The RectF holds fractions of the source bitmap's size; its right and bottom carry
            // the width and height fractions, not edges.
            return new Object[]{Bitmap.createBitmap(rotBitmap, (int) left, (int) top, (int) w, (int) h), new RectF(left / bitmap.getWidth(), top / bitmap.getHeight(), w / bitmap.getWidth(), h / bitmap.getHeight()), rotation, flipVertical, flipHorizontal};
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The view is its own touch listener only while it is attached.
        setOnTouchListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
        // The view recycles the bitmap it was given, so callers must not draw that bitmap after
        // detach; after this, onDraw draws nothing and getCropB returns null.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing when getCropB has nulled the bitmap or detach has recycled it.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, null);


            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            paint.setColor(Color.LTGRAY);

            canvas.drawRect(cropRect, paint);

            // Thirds of the crop height and width place two horizontal and two vertical guide
            // lines.
            float gHeight = (bottom - top) / 3;
            float gWidth = (right - left) / 3;

            paint.setStrokeWidth(2);

            canvas.drawLine(left, top + gHeight, right, top + gHeight, paint);
            canvas.drawLine(left, top + 2 * gHeight, right, top + 2 * gHeight, paint);
            canvas.drawLine(left + gWidth, top, left + gWidth, bottom, paint);
            canvas.drawLine(left + 2 * gWidth, top, left + 2 * gWidth, bottom, paint);


            paint.setStyle(Paint.Style.FILL);
            // Translucent black bands shade the image outside the crop without overlapping: full
            // width above the crop, the left side down to the image bottom, below the crop from
            // its left edge, and beside the crop on the right.
            paint.setColor(0x66000000);
            paint.setStrokeWidth(0);

            canvas.drawRect(imageLeft, imageTop, imageLeft + imageDisplayWidth, top, paint);
            canvas.drawRect(imageLeft, top, left, imageTop + imageDisplayHeight, paint);
            canvas.drawRect(left, bottom, imageLeft + imageDisplayWidth, imageTop + imageDisplayHeight, paint);
            canvas.drawRect(right, top, imageLeft + imageDisplayWidth, bottom, paint);

            // Every offset uses the top-left icon's width. Each handle reaches 40% of that width
            // past its corner, which is why the right and bottom edges subtract 60%.
            canvas.drawBitmap(topLeftIcon, left - (int) (topLeftIcon.getWidth() * .4), top - (int) (topLeftIcon.getWidth() * .4), null);
            canvas.drawBitmap(topRightIcon, right - (int) (topLeftIcon.getWidth() * .6), top - (int) (topLeftIcon.getWidth() * .4), null);
            canvas.drawBitmap(bottomLeftIcon, left - (int) (topLeftIcon.getWidth() * .4), bottom - (int) (topLeftIcon.getWidth() * .6), null);
            canvas.drawBitmap(bottomRightIcon, right - (int) (topLeftIcon.getWidth() * .6), bottom - (int) (topLeftIcon.getWidth() * .6), null);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST);
        int height = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST);
        // fitImageToView and layoutCropRect read the measured size, so they must come after this
        // call, and each measure pass resets the crop rectangle.
        setMeasuredDimension(width, height);
        this.fitImageToView();
        this.layoutCropRect();
    }

    /**
     * Returns true for every event so the view keeps receiving the rest of the gesture, and
     * redraws after each one.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The pointer must be more than touchTolerance in from the left, right and top edges,
            // so a press near a corner falls to the corner tests instead.
            if (x > left + touchTolerance && x < right - touchTolerance && y > top + touchTolerance && y < bottom + touchTolerance) {
                movingCrop = true;
                touchStartX = event.getX();
                touchStartY = event.getY();
            } else {
                movingCrop = false;
            }
            Log.d("POSTER_MAKER", "onTouch: isInside : " + movingCrop);
            // Each corner test is a square of side 2*touchTolerance centred on that corner.
            if (x >= (left - touchTolerance) && x <= (left + touchTolerance) && y >= (top - touchTolerance) && y <= (top + touchTolerance)) {
                touchStartX = event.getX();
                touchStartY = event.getY();
                resizeTopLeft = true;
            } else {
                resizeTopLeft = false;
            }
            Log.d("POSTER_MAKER", "onTouch: canResizeFromLeftTop : " + resizeTopLeft);
            if (x >= (right - touchTolerance) && x <= (right + touchTolerance) && y >= (top - touchTolerance) && y <= (top + touchTolerance)) {
                touchStartX = event.getX();
                touchStartY = event.getY();
                resizeTopRight = true;
            } else {
                resizeTopRight = false;
            }
            Log.d("POSTER_MAKER", "onTouch: canResizeFromRightTop : " + resizeTopRight);
            if (x >= (right - touchTolerance) && x <= (right + touchTolerance) && y >= (bottom - touchTolerance) && y <= (bottom + touchTolerance)) {
                touchStartX = event.getX();
                touchStartY = event.getY();
                resizeBottomRight = true;
            } else {
                resizeBottomRight = false;
            }
            Log.d("POSTER_MAKER", "onTouch: canResizeFromRightBottom : " + resizeBottomRight);

            if (x >= (left - touchTolerance) && x <= (left + touchTolerance) && y >= (bottom - touchTolerance) && y <= (bottom + touchTolerance)) {
                touchStartX = event.getX();
                touchStartY = event.getY();
                resizeBottomLeft = true;
            } else {
                resizeBottomLeft = false;
            }
            Log.d("POSTER_MAKER", "onTouch: canResizeFromLeftBottom : " + resizeBottomLeft);

        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (movingCrop) {

                float nx = x - touchStartX;
                float ny = y - touchStartY;
                // Each axis moves only if the whole rectangle stays inside the image, so one axis
                // can hold still while the other moves.
                if (left + nx >= imageLeft && (right + nx) <= (imageLeft + imageDisplayWidth)) {
                    left += nx;
                    right += nx;
                }
                if (top + ny >= imageTop && (bottom + ny) <= (imageTop + imageDisplayHeight)) {
                    top += ny;
                    bottom += ny;
                }

            }

            // When several corner flags are set on a tiny rectangle, only the first one in this
            // order acts.
            if (resizeTopLeft) {
                resizeFromTopLeft(x, y);
            } else if (resizeBottomRight) {
                resizeFromBottomRight(x, y);
            } else if (resizeTopRight) {
                resizeFromTopRight(x, y);
            } else if (resizeBottomLeft) {
                resizeFromBottomLeft(x, y);
            }

            // Resetting the start point makes the next delta relative to this event, not to the
            // original press.
            touchStartX = x;
            touchStartY = y;
            cropRect = new RectF(left, top, right, bottom);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            movingCrop = false;
            resizeBottomRight = false;
            resizeBottomLeft = false;
            resizeTopRight = false;
            resizeTopLeft = false;
        }
        invalidate();
        return true;
    }

    public boolean isRatioFree() {
        return ratioFree;
    }

    /**
     * A full turn wraps to 0 before stepping, so 360 becomes 0 and then -90. updateMatrix then
     * replaces the current crop with the default.
     */
    public void rotateLeft() {
        if (Math.abs(rotation) == 360)
            rotation = 0;
        rotation -= 90;
        this.updateMatrix();
    }

    /**
     * Same wrap as rotateLeft: four right turns reach 360, and a fifth gives 90.
     */
    public void rotateRight() {
        if (Math.abs(rotation) == 360)
            rotation = 0;
        rotation += 90;
        this.updateMatrix();
    }

    public void setIsRatioFree(boolean value) {
        this.ratioFree = value;
    }

    /**
     * Keeps left and top and resets the size to the minimum for the poster ratio. There is no null
     * fallback here, so PosterSizes.selectedSize must already be set, which layoutCropRect does on
     * measure.
     */
    public void resetCropRect() {

        PosterSize posterSize = PosterSizes.selectedSize;
        right = left + minCropSize / posterSize.heightRatio;
        bottom = top + minCropSize / posterSize.widthRatio;
        cropRect = new RectF(left, top, right, bottom);
        invalidate();
    }

    /**
     * Through updateMatrix, each flip also resets the crop rectangle to its default.
     */
    public void toggleFlipHorizontal() {
        this.flipHorizontal = !this.flipHorizontal;
        updateMatrix();
    }

    public void toggleFlipVertical() {
        this.flipVertical = !this.flipVertical;
        updateMatrix();
    }
}
