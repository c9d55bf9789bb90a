package config;

/**
 * Process-wide editor settings, reached through the single instance.
 */
public class AppConstants {

    public static AppConstants instance = new AppConstants();

    /**
     * StickerItem divides the size of its corner icons and its touch padding by this value; 1
     * keeps the icons at their bitmap size.
     */
    public float scaleVariable = 1f;
}
