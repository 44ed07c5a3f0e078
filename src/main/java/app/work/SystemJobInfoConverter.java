/*
 * Holds a configuration source and a ComponentName that points at WorkManager's SystemJobService.
 * The static block sets the logger tag once, when the class loads.
 */
package app.work;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import app.workcore.ConfigSource;
import app.workcore.Logger;

import app.workutil.DBUtil;

public final class SystemJobInfoConverter {
    static {
        Logger.tag("SystemJobInfoConverter");
    }

    public final ComponentName serviceComponent;

    public final ConfigSource config;

    public SystemJobInfoConverter(Context context, DBUtil config) {
        this.config = config;
        // The component's package comes from the application context, not the caller's context.
        context = context.getApplicationContext();
        serviceComponent = new ComponentName(context, SystemJobService.class);
    }
}
