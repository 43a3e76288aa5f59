/*
 * Builds javac TaskListener objects that run an action only on finished events that pass a
 * predicate, with whenEventKindIs giving the usual predicate on event kind.
 */
package io.github.ixtavio.javac;

import com.sun.source.util.TaskEvent;
import com.sun.source.util.TaskListener;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Builds javac task listeners from a test on events and an action.
 */
final class TaskListeners {

    private TaskListeners() {
    }

    static Predicate<TaskEvent> whenEventKindIs(TaskEvent.Kind kind) {
        return event -> event.getKind() == kind;
    }

    static TaskListener onFinished(Predicate<TaskEvent> test, Consumer<TaskEvent> action) {
        return new TaskListener() {
            @Override
            public void finished(TaskEvent event) {
                // Only finished is overridden, so started events do nothing; each finished event
                // that passes the test reaches the action.
                if (test.test(event)) {
                    action.accept(event);
                }
            }
        };
    }
}
