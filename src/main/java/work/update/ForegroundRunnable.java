/*
 * Moves one piece of work into the foreground and reports the outcome through a settable future.
 * It reads the work spec through the updater's DAO, starts the foreground through the updater's
 * processor, then starts a service with an intent built for that spec. Any throwable along the way
 * is stored in the future instead of escaping run.
 */
package work.update;

import android.content.Context;
import android.content.Intent;

import app.concurrent.AbstractFuture;
import app.concurrent.SettableFuture;
import workapi.ForegroundInfo;
import workimpl.ForegroundProcessorImpl;
import workmodel.WorkSpec;

import java.util.UUID;

public final class ForegroundRunnable implements Runnable {
    public final UUID workId;
    public final ForegroundInfo foregroundInfo;
    public final SettableFuture completer;
    public final ForegroundUpdater updater;
    public final Context context;

    public ForegroundRunnable(
            ForegroundUpdater updater,
            SettableFuture completer,
            UUID workId,
            ForegroundInfo foregroundInfo,
            Context context) {
        this.updater = updater;
        this.completer = completer;
        this.workId = workId;
        this.foregroundInfo = foregroundInfo;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // The foreground is only started while the completer's value is not an ActiveState. On
            // every path without a throwable, the future is set to null at the end.
            if (!(completer.value instanceof AbstractFuture.ActiveState)) {
                String id = workId.toString();
                WorkSpec workSpec = updater.workSpecDao.getWorkSpec(id);
                if (workSpec == null) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete"
                            + " before a ListenableWorker signals completion of work by returning"
                            + " an instance of Result.");
                }
                // A missing spec and a finished spec both raise the same IllegalStateException,
                // which the catch below hands to the completer.
                if (!workSpec.state.isFinished()) {
                    ((ForegroundProcessorImpl) updater.foregroundProcessor).startForeground(id, foregroundInfo);
                    Intent intent = androidx.work.impl.foreground.a_2.b(
                            context,
                            androidx.activity.x_2.q0(workSpec),
                            foregroundInfo
                    );
                    context.startService(intent);
                } else {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete"
                            + " before a ListenableWorker signals completion of work by returning"
                            + " an instance of Result.");
                }
            }
            completer.set(null);
        } catch (Throwable throwable) {
            completer.setException(throwable);
        }
    }
}
