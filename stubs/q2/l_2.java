// Stand-in for the ads SDK's FullScreenContentCallback: events of a shown full-screen ad.
package q2;

public abstract class l_2 {

    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(a_2 error) {
    }

    /** The ad was shown. */
    public void e() {
    }
}
