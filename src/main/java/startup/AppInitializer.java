/*
 * Runs component initializers declared in a metadata Bundle, creating each one once and sharing
 * the results through a single application-wide instance. discoverAndInitialize picks the Bundle
 * keys whose value equals the androidx_startup string and keeps those that name SearchDialog
 * subclasses. It then calls doInitialize on each of them. doInitialize builds a component through
 * its no-argument constructor, initializes its dependencies first, and records the created object
 * in initialized. The set passed along tracks classes still in progress, so a dependency cycle
 * raises an error.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.R$string;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tracing.TraceCheck;

public final class AppInitializer {
    public static final Object LOCK = new Object();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile AppInitializer instance;
    public final Context context;
    public final HashSet discovered;
    public final HashMap initialized;

    public AppInitializer(Context context) {
        // Keeps the application context, so the singleton holds no shorter-lived context.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final Object doInitialize(Class cls, HashSet hashSet) {
        Object obj;
        try {
            if (TraceCheck.isEnabled()) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Finding cls already in progress means a dependency led back to it; for example, if A
            // needs B and B needs A, this throws IllegalStateException.
            if (!hashSet.contains(cls)) {
                if (this.initialized.containsKey(cls)) {
                    obj = this.initialized.get(cls);
                } else {
                    hashSet.add(cls);
                    try {
                        // Any failure while constructing the component, resolving its dependencies
                        // or calling create is wrapped in a StartupException.
                        SearchDialog searchDialog = (SearchDialog) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        List dependencies = searchDialog.dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator it = dependencies.iterator();
                            while (it.hasNext()) {
                                Class cls2 = (Class) it.next();
                                if (!this.initialized.containsKey(cls2)) {
                                    doInitialize(cls2, hashSet);
                                }
                            }
                        }
                        obj = searchDialog.create(this.context);
                        // cls leaves the in-progress set only after create succeeds, and is then
                        // cached so later requests reuse the same object.
                        hashSet.remove(cls);
                        this.initialized.put(cls, obj);
                    } catch (Throwable e) {
                        throw new StartupException(e);
                    }
                }
                return obj;
            }
            throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Does nothing for a null bundle. A key that names an unknown class throws StartupException.
     */
    public final void discoverAndInitialize(Bundle bundle) {
        String string = this.context.getString(R$string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                Iterator<String> it = bundle.keySet().iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    if (string.equals(bundle.getString(next, null))) {
                        Class<?> cls = Class.forName(next);
                        if (SearchDialog.class.isAssignableFrom(cls)) {
                            this.discovered.add(cls);
                        }
                    }
                }
                Iterator it2 = this.discovered.iterator();
                while (it2.hasNext()) {
                    // One hashSet spans the whole pass; it is empty again after each component
                    // finishes successfully.
                    doInitialize((Class) it2.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }
}
