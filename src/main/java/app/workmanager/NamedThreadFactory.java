/*
 * Supplies threads whose name prefix depends on the flag given at construction. The configuration
 * argument is not stored.
 */
package app.workmanager;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names each new thread with a fixed prefix followed by a running number. */
public class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount;
    public final boolean useTaskPrefix;

    public NamedThreadFactory(androidx.work.Configuration configuration, boolean useTaskPrefix) {
        this.useTaskPrefix = useTaskPrefix;
        this.threadCount = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        StringBuilder sb;
        if (this.useTaskPrefix) {
            sb = new StringBuilder("WM.task-");
        } else {
            sb = new StringBuilder("androidx.work-");
        }
        // incrementAndGet is atomic, so concurrent calls get distinct numbers starting at 1, e.g.
        // "WM.task-1", then "WM.task-2".
        sb.append(this.threadCount.incrementAndGet());
        return new Thread(runnable, sb.toString());
    }
}
