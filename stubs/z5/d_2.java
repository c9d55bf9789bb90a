// Stand-in for the consent SDK's ConsentRequestParameters.
package z5;

public class d_2 {

    final boolean tagForUnderAgeOfConsent;

    private d_2(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    /** Builder. */
    public static class a_2 {
        private boolean underAge;

        /** Sets the tag for users under the age of consent. */
        public a_2 b(boolean underAge) {
            this.underAge = underAge;
            return this;
        }

        public d_2 a() {
            return new d_2(underAge);
        }
    }
}
