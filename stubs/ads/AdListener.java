// Stand-in for the ads SDK's AdListener: banner events; only the loaded event is used.
package ads;

public abstract class AdListener {

    /** Called on the main thread once the banner has loaded. */
    public void onAdLoaded() {
    }
}
