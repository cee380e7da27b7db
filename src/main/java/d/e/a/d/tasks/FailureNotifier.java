/*
 * Runs on the dispatcher's executor to pass a failed task's exception to the dispatcher's failure
 * listener.
 */
package d.e.a.d.tasks;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

final class FailureNotifier implements Runnable {
    final FailureDispatcher dispatcher;
    final Task task;

    FailureNotifier(FailureDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // Holds the dispatcher's lock and rechecks the listener, as the check in onComplete was
        // made earlier under a separate lock hold; a null listener means nothing is delivered.
        synchronized (FailureDispatcher.getLock(this.dispatcher)) {
            FailureDispatcher dispatcher = this.dispatcher;
            if (FailureDispatcher.getFailureListener(dispatcher) != null) {
                OnFailureListener failureListener = FailureDispatcher.getFailureListener(dispatcher);
                Exception exception = this.task.getException();
                // checkNotNull throws if the failed task carries no exception.
                Preconditions.checkNotNull(exception);
                failureListener.onFailure(exception);
            }
        }
    }
}
