/*
 * Draws an anti-aliased circle filled with the current color, centred with radius width/2.5, then
 * lays a drawable-resource bitmap over it at the top-left, and the view takes that bitmap's size.
 * setColor and setSelected store their value and request a redraw.
 */
package poster.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.renlazo.postermaker.R;

public class ColorSwatchView extends View {
    private int color;
    private boolean selected;
    private Paint paint = new Paint();
    private float lastHeight;
    private float measuredHeight;
    private Bitmap swatchBitmap;

    public ColorSwatchView(Context context, int initialColor) {
        super(context);
        setupSwatch(initialColor);
    }

    private void setupSwatch(int initialColor) {
        paint.setAntiAlias(true);
        color = initialColor;
        // A color of 0 given at construction becomes opaque black; setColor does not apply this
        // replacement.
        if (color==0){
            color = Color.BLACK;
        }

        // onMeasure reads this bitmap's size with no null check, so it has to be decoded here,
        // before the first measure pass.
        swatchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_button_for_color);
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean isSelected(){
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // Example: a 90px-wide view draws a circle of radius 36 at its centre. The overlay is
        // drawn with this same paint, so the color's alpha also applies to it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()/ 2.5f, paint);
        if (swatchBitmap == null){
            swatchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_button_for_color);
        }
        canvas.drawBitmap(swatchBitmap,0,0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and takes the bitmap's exact size.
        setMeasuredDimension(swatchBitmap.getWidth(), swatchBitmap.getHeight());
        measuredHeight = getMeasuredHeight();
        lastHeight = measuredHeight;

    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }
}
