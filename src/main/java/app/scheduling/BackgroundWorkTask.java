package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

/**
 * Runnable whose work is selected by {@link #kind}.
 */
public final class BackgroundWorkTask implements Runnable {

    /**
     * Fixed at construction, so a task always runs the same branch.
     */
    public final int kind;

    public BackgroundWorkTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 0 takes the first branch; every other value, negative ones included, runs
        // CrashlyticsWorker.f().
        switch (kind) {
            case 0: {
                // Only reads the static field; the value is not used.
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
            }

            default: {
                CrashlyticsWorker.f();
                break;
            }
        }
    }
}
