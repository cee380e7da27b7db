/*
 * Forwards a successful task to a success listener: onComplete ignores any task that did not
 * succeed, checks under the lock that a listener is set, then hands a SuccessNotifier to the
 * executor to make the callback.
 */
package d.e.a.d.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessDispatcher implements OnCompleteListener {
    private final Executor executor;
    private final Object lock = new Object();

    @Nullable
    @GuardedBy("lock")
    private OnSuccessListener successListener;

    public SuccessDispatcher(Executor executor, OnSuccessListener successListener) {
        this.executor = executor;
        this.successListener = successListener;
    }

    static OnSuccessListener getSuccessListener(SuccessDispatcher dispatcher) {
        return dispatcher.successListener;
    }

    static Object getLock(SuccessDispatcher dispatcher) {
        return dispatcher.lock;
    }

    @Override
    public final void onComplete(Task task) {
        // Cancelled tasks also stop here, as they never count as successful.
        if (!task.isSuccessful()) {
            return;
        }

        synchronized (this.lock) {
            if (this.successListener == null) {
                return;
            }
        }

        // The lock is not held here, so the callback runs as the executor schedules it.
        this.executor.execute(new SuccessNotifier(this, task));
    }
}
