// Stand-in for the ads SDK's LoadAdError: why an ad did not load.
package q2;

public class m_2 extends a_2 {

    public m_2(String message) {
        super(message);
    }
}
