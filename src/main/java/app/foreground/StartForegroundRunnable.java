/*
 * Looks up a work spec by id through the service and, if one is found and passes its c() check,
 * records the spec and the holder from ConstraintWatcher.watch in two maps of the service.
 */
package app.foreground;

import androidx.activity.x_2;

import constraints.ConstraintWatcher;

import tasks.HostHolder;

import workmodel.WorkSpec;

/**
 * Starts constraint tracking for a running work spec that has constraints.
 */
public final class StartForegroundRunnable implements Runnable {
    public final androidx.work.impl.foreground.a_2 service;
    public final String workSpecId;

    public StartForegroundRunnable(androidx.work.impl.foreground.a_2 service, String workSpecId) {
        this.service = service;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        WorkSpec workSpec = service.a.f.c(workSpecId);
        // A missing spec ends the run with nothing recorded.
        if (workSpec == null) return;
        if (!workSpec.c()) return;
        // Both puts happen while holding service.c and use the same x_2.q0 key for the spec.
        synchronized (service.c) {
            service.f.put(x_2.q0(workSpec), workSpec);
            androidx.work.impl.foreground.a_2 foregroundService = service;
            HostHolder hostHolder = ConstraintWatcher.watch(foregroundService.q, workSpec, foregroundService.b.a(), service);
            service.o.put(x_2.q0(workSpec), hostHolder);
        }
    }
}
