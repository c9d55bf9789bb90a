package com.renlazo.postermaker.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder in crop_layout for the effect preview; EffectNCropActivity puts a fresh GLSurfaceView in
 * it for each preview.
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
}
