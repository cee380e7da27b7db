package d.e.a.d.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureDispatcher implements OnCompleteListener {

  // The Executor that should be used to call down to the listeners.
  private final Executor executor;

  private final Object lock = new Object();


  /** A listener that runs when the failure is available. */
  @Nullable
  @GuardedBy("lock")
  private OnFailureListener failureListener;


  /**
   * Creates a new dispatcher for the given executor.
   *
   * @param failureListener the failure listener to call when task fails
   */
  public FailureDispatcher(Executor executor, OnFailureListener failureListener) {
    this.executor = executor;
    this.failureListener = failureListener;
  }

  /**
   * Reads the field without locking. Callers must hold the monitor from getLock, as
   * FailureNotifier does.
   */
  static OnFailureListener getFailureListener(FailureDispatcher dispatcher) {
    return dispatcher.failureListener;
  }

  static Object getLock(FailureDispatcher dispatcher) {
    return dispatcher.lock;
  }

  @Override
  public final void onComplete(Task task) {
    // Both early returns happen before any locking. Only a task that neither succeeded nor was
    // cancelled can reach the listener, so a cancelled task is reported to nobody here.
    if (task.isSuccessful()) {
      // Do nothing if the task succeeds
      return;
    }

    if (task.isCanceled()) {
      // Do nothing if the task is cancelled
      return;
    }

    // This check only decides whether to schedule work. The listener can still be cleared before
    // the notifier runs, so the notifier checks again.
    synchronized (lock) {
      if (failureListener == null) {
        return;
      }
    }

    // This runs outside the lock so the lock is not held while the executor accepts the task.
    executor.execute(new FailureNotifier(this, task));
  }
}
