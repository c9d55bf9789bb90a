package com.renlazo.postermaker.art_data;

/**
 * A poster shape: its name and its width : height ratio. CropView sizes its rect as
 * minCropSize / heightRatio by minCropSize / widthRatio, which keeps the ratio, and grows it by
 * widthRatio and heightRatio per drag pixel; ratios of 1 or less keep both sides at least
 * minCropSize.
 */
public class PosterSize {

    public final String name;
    public final float widthRatio, heightRatio;

    public PosterSize(String name, float widthRatio, float heightRatio) {
        this.name = name;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }
}
