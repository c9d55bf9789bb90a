// Stand-in for the ads SDK's AdError: an error with a message.
package q2;

public class a_2 {

    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String c() {
        return message;
    }
}
