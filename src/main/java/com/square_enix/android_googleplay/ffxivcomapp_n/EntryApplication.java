package com.square_enix.android_googleplay.ffxivcomapp_n;

import android.app.Application;

/**
 * Application base of the app, in the package of its resources. The application class fills in
 * the session reset.
 */
public abstract class EntryApplication extends Application {

    /**
     * Resets the session state the application keeps in memory.
     */
    public abstract void xinitx0_0_00();
}
