package com.renlazo.postermaker.custom_art;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.renlazo.postermaker.StickerItem;
import com.renlazo.postermaker.TransformableItem;
import com.renlazo.postermaker.art_data.Art;
import com.renlazo.postermaker.art_data.PosterStorageClass;

import java.io.IOException;

/**
 * Shows one design from the assets (a poster in its saved form) scaled to the layout's width.
 * Used from XML by DailySuvicharActivity and as a grid cell by ShowDifferentArt.
 */
public class NameArtPreviewLayout extends FrameLayout {

    /**
     * Draws the loaded design: the background stretched over the view, then every item. Its height
     * is its width times the design's height:width.
     */
    public final View artView;
    private PosterStorageClass data;
    private Bitmap background;
    /** The design's height divided by its width, taken before any fit. */
    private float aspect = 1f;
    /** The view width the items were fitted to; 0 until the first draw after a load. */
    private int fittedWidth;

    public NameArtPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        artView = new ArtView(context);
        addView(artView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reads the design at the asset path through assets and shows it; a non-null userText
     * replaces the design's texts. A design that cannot be read leaves the view empty.
     */
    public void loadArt(String path, String userText, AssetManager assets) {
        data = null;
        background = null;
        aspect = 1f;
        fittedWidth = 0;
        try {
            data = PosterStorageClass.fromJson(getContext(), Art.readText(assets.open(path)), userText);
            aspect = data.height / data.width;
            background = data.loadBackground(getContext());
        } catch (IOException e) {
            Log.e("NAME_ART", "loadArt: " + path, e);
        }
        artView.requestLayout();
        artView.invalidate();
    }

    private class ArtView extends View {

        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        ArtView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, Math.round(width * aspect));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (data == null || getWidth() == 0) {
                return;
            }
            // The saved geometry refers to data.width; fitTo rescales the items in place, so it
            // runs once per loaded design and view width.
            if (fittedWidth != getWidth()) {
                data.fitTo(getWidth());
                fittedWidth = getWidth();
            }
            if (background != null) {
                canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            }
            if (data.stickersAndTexts != null) {
                for (TransformableItem item : data.stickersAndTexts) {
                    ((StickerItem) item).draw(canvas, getContext());
                }
            }
        }
    }
}
