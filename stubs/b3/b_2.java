// Stand-in for the ads SDK's InterstitialAdLoadCallback.
package b3;

import q2.m_2;

public abstract class b_2 {

    public void a(m_2 error) {
    }

    public void b(a_2 ad) {
    }
}
