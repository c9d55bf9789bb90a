package helpers;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds the colour filter StickerItem paints with. All arguments 0 leave the colours unchanged.
 */
public class ColorFilterHelper {

    /**
     * contrast and saturation are percentages added to 100 (-100 gives flat grey or no colour),
     * hue turns the colours by that many degrees, and brightness is added to each of R, G and B.
     * Saturation and hue apply first, then contrast around mid grey with the brightness offset.
     */
    public static ColorFilter createFilter(int contrast, int saturation, int hue, int brightness) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 + saturation / 100f);
        double angle = Math.toRadians(hue);
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        // Rotation around the grey axis that keeps luminance (weights .213, .715, .072).
        matrix.postConcat(new ColorMatrix(new float[]{
                .213f + c * .787f - s * .213f, .715f - c * .715f - s * .715f, .072f - c * .072f + s * .928f, 0, 0,
                .213f - c * .213f + s * .143f, .715f + c * .285f + s * .140f, .072f - c * .072f - s * .283f, 0, 0,
                .213f - c * .213f - s * .787f, .715f - c * .715f + s * .715f, .072f + c * .928f + s * .072f, 0, 0,
                0, 0, 0, 1, 0}));
        float scale = 1 + contrast / 100f;
        float offset = 128 * (1 - scale) + brightness;
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }
}
