/*
 * Runnable that takes the dispatcher's lock, reads its success listener and, if one is set, passes
 * it the task's result from getResult.
 */
package d.e.a.d.tasks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

final class SuccessNotifier implements Runnable {
    final SuccessDispatcher dispatcher;
    final Task task;

    SuccessNotifier(SuccessDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (SuccessDispatcher.getLock(this.dispatcher)) {
            SuccessDispatcher dispatcher = this.dispatcher;
            // With no listener set, the task's result is never read.
            if (SuccessDispatcher.getSuccessListener(dispatcher) != null) {
                OnSuccessListener successListener = SuccessDispatcher.getSuccessListener(dispatcher);
                successListener.onSuccess(this.task.getResult());
            }
        }
    }
}
