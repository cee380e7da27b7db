/*
 * Checks that each Task completion dispatcher reacts only to its own outcome and routes the call
 * through the given executor. The log records the executor hop and then the listener entry, so a
 * success gives "executor", "success r" and a failure gives "executor", "failure x".
 */
package d.e.a.d.tasks;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class DispatcherTest {
    private final List<Object> log = new ArrayList<>();
    private final Executor executor = r -> { log.add("executor"); r.run(); };

    private void attach(Task<String> task) {
        // Runnable::run delivers completion on the calling thread, so for already-complete tasks
        // the log is filled before attach returns.
        task.addOnCompleteListener(Runnable::run, new SuccessDispatcher(executor, r -> log.add("success " + r)));
        task.addOnCompleteListener(Runnable::run, new FailureDispatcher(executor, e -> log.add("failure " + e.getMessage())));
    }

    @Test
    public void successReachesOnlyTheSuccessListenerOnTheExecutor() {
        attach(Tasks.forResult("r"));
        assertEquals(List.of("executor", "success r"), log);
    }

    @Test
    public void failureReachesOnlyTheFailureListenerOnTheExecutor() {
        attach(Tasks.forException(new Exception("x")));
        assertEquals(List.of("executor", "failure x"), log);
    }
}
