// Stand-in for the ads SDK's AdSize: a banner size in dp.
package q2;

public final class g_2 {

    /** Standard banner, 320x50 dp. */
    public static final g_2 m = new g_2(320, 50);
    /** Medium rectangle, 300x250 dp. */
    public static final g_2 o = new g_2(300, 250);

    private final int width;
    private final int height;

    public g_2(int widthDp, int heightDp) {
        this.width = widthDp;
        this.height = heightDp;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
