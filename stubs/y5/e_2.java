// Stand-in for the Play Core Tasks' Task: a task that is already complete; listeners run on the
// main thread.
package y5;

import android.os.Handler;
import android.os.Looper;

public class e_2<T> {

    private final T result;
    private final Exception failure;

    /** A completed task: successful with result when failure is null. */
    public e_2(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** isSuccessful. */
    public boolean i() {
        return failure == null;
    }

    /** getResult. */
    public T g() {
        return result;
    }

    /** addOnCompleteListener. */
    public e_2<T> a(a_2<T> listener) {
        post(() -> listener.a(this));
        return this;
    }

    /** addOnFailureListener: called only if the task failed. */
    public e_2<T> c(b_2 listener) {
        if (failure != null) {
            post(() -> listener.b(failure));
        }
        return this;
    }

    /** addOnSuccessListener: called only if the task succeeded. */
    public e_2<T> e(c_2<? super T> listener) {
        if (failure == null) {
            post(() -> listener.a(result));
        }
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
