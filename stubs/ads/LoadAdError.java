// Stand-in for the ads SDK's LoadAdError: why an ad did not load.
package ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
