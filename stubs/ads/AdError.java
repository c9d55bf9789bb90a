// Stand-in for the ads SDK's AdError: an error with a message.
package ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
