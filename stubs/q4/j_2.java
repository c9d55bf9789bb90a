// Stand-in for the Tasks API's Task: a task that is already complete; listeners run on the main
// thread.
package q4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class j_2<T> {

    private final T result;
    private final Exception failure;

    /** A completed task: successful with result when failure is null. */
    public j_2(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** isSuccessful. */
    public boolean o() {
        return failure == null;
    }

    /** getResult. */
    public T k() {
        return result;
    }

    /** addOnCompleteListener scoped to activity: skipped once the activity is destroyed. */
    public j_2<T> b(Activity activity, e_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                listener.a(this);
            }
        });
        return this;
    }
}
