package com.renlazo.postermaker.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import data.PosterSizes;

/**
 * Holder in crop_layout for the effect preview; EffectNCropActivity puts a fresh GLSurfaceView in
 * it for each preview. It keeps PosterSizes.selectedSize's width : height inside the space it is
 * given, so the preview and the frame captured from it have the poster's shape.
 */
public class PosterViewTempLayout extends FrameLayout {

    public PosterViewTempLayout(Context context) {
        super(context);
    }

    public PosterViewTempLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterViewTempLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = fit(widthMeasureSpec, heightMeasureSpec,
                PosterSizes.selectedSize.widthRatio / PosterSizes.selectedSize.heightRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
    }

    /**
     * The largest width and height of that width : height ratio inside the measure specs' sizes.
     */
    public static int[] fit(int widthMeasureSpec, int heightMeasureSpec, float ratio) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0 && width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        return new int[]{width, height};
    }
}
