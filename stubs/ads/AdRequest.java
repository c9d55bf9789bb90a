// Stand-in for the ads SDK's AdRequest: an empty request (no targeting is set anywhere).
package ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
