/*
 * Applies a picked color as the text shadow of the EditText held by ShadowColorClickListener, and
 * stores it in the activity's shadowColor.
 */
package com.renlazo.postermaker;

class ShadowColorListener implements colors.OnColorChangedListener {
    final ShadowColorClickListener clickListener;

    ShadowColorListener(ShadowColorClickListener listener) {
        this.clickListener = listener;
    }

    public void onColorChanged(int color) {
        this.clickListener.activity.shadowColor = color;
        // Uses the activity's current shadowRadius with zero x and y offsets, so the shadow sits
        // directly behind the text. postInvalidate requests a redraw and may be called off the
        // main thread.
        this.clickListener.text.setShadowLayer(this.clickListener.activity.shadowRadius, 0.0f,
                0.0f, color);
        this.clickListener.text.postInvalidate();
    }
}
