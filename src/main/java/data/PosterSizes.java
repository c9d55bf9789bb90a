package data;

import com.renlazo.postermaker.art_data.PosterSize;

/**
 * The poster sizes offered by SelectSizeActivity and the one picked for the poster being made.
 * Each ratio is width : height scaled so that the longer side is 1; for example 3:4 is 0.75 : 1.
 */
public class PosterSizes {

    /**
     * Null until a size is picked; CropView falls back to sizes[0] except in resetCropRect.
     */
    public static PosterSize selectedSize;

    public static PosterSize[] sizes = {
            new PosterSize("Square 1:1", 1f, 1f),
            new PosterSize("Portrait 3:4", 0.75f, 1f),
            new PosterSize("Story 9:16", 0.5625f, 1f),
            new PosterSize("Landscape 4:3", 1f, 0.75f),
            new PosterSize("A4 1:1.414", 0.7072f, 1f)
    };
}
