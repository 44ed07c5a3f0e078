/*
 * Holds the foreground processor, task executor and work spec DAO, which ForegroundRunnable reads
 * directly from these public fields.
 */
package work.update;

import androidx.work.impl.WorkDatabase;
import foreground.ForegroundProcessor;
import app.threading.ExecutorProvider;
import workapi.ForegroundUpdaterApi;
import workapi.Logger;
import workmodel.WorkSpecDao;

public final class ForegroundUpdater implements ForegroundUpdaterApi {
    static {
        Logger.createTag("WMFgUpdater");
    }

    public final ForegroundProcessor foregroundProcessor;
    public final ExecutorProvider taskExecutor;
    public final WorkSpecDao workSpecDao;

    public ForegroundUpdater(WorkDatabase workDatabase,
            ForegroundProcessor processor,
            ExecutorProvider taskExecutor) {

        this.foregroundProcessor = processor;
        this.taskExecutor = taskExecutor;
        // The DAO is taken from the database once, at construction, and reused for every later
        // lookup.
        this.workSpecDao = workDatabase.v();
    }
}
