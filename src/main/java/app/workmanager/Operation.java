package app.workmanager;

import java.util.concurrent.CountDownLatch;

/** The result of enqueueing work: {@link #completed} is counted down once the work is enqueued. */
public class Operation {
    /**
     * The count is 1, so a single countDown releases every thread waiting in await.
     */
    public final CountDownLatch completed = new CountDownLatch(1);
}
