package app.scheduling;

import app.runtime.WidgetCallback;
import app.store.SyncState;
import app.sync.ResultSink;

/**
 * Hands the events to the job's {@link SyncState} and then records the next
 * call time, {@link #delayMillis} after the current time.
 */
public final class BatchUploadTask implements ResultSink.Handler2 {

    public final WidgetUpdateJob jobInfo;
    public final Iterable events;
    public final WidgetCallback priority;
    public final long delayMillis;

    public BatchUploadTask(
            WidgetUpdateJob jobInfo,
            Iterable events,
            WidgetCallback priority,
            long delayMillis) {
        this.jobInfo = jobInfo;
        this.events = events;
        this.priority = priority;
        this.delayMillis = delayMillis;
    }

    @Override
    public Object execute() {
        SyncState store = jobInfo.syncState;
        store.processEvents(events);
        // Read after processEvents, so the delay counts from when processing ends: time 5000 with
        // delayMillis 30000 gives 35000.
        long nextFireMs = jobInfo.timeSource.currentTime() + delayMillis;
        store.scheduleNext(nextFireMs, priority);
        // Always null; the caller gets no result value.
        return null;
    }
}
