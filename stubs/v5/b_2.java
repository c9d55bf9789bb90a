// Stand-in for Play In-App Review's ReviewManager: no store app, so no review dialog is shown;
// as with the real one, the caller learns nothing about whether a review was given.
package v5;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;

import y5.e_2;

public class b_2 {

    public b_2(Context context) {
    }

    /** requestReviewFlow. */
    public e_2<ReviewInfo> b() {
        return new e_2<>(new ReviewInfo(), null);
    }

    /** launchReviewFlow: completes without showing anything. */
    public e_2<Void> a(Activity activity, ReviewInfo reviewInfo) {
        return new e_2<>(null, null);
    }
}
