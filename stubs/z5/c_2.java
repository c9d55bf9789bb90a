// Stand-in for the consent SDK's ConsentInformation: no consent form is required here, so an
// update always succeeds and ads may be requested once it has.
package z5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    private volatile boolean updated;

    /** Requests a consent information update; the success listener runs on the main thread. */
    public void b(Activity activity, d_2 params, SuccessListener onSuccess, FailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            onSuccess.a();
        });
    }

    /** canRequestAds: true once the consent information has been updated. */
    public boolean a() {
        return updated;
    }

    public interface SuccessListener {
        void a();
    }

    public interface FailureListener {
        void a(e_2 error);
    }
}
