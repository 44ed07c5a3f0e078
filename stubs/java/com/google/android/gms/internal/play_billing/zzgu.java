// Stand-in for Play Billing's internal client-info record (zzgu), not the library: the package and library version that log.
package com.google.android.gms.internal.play_billing;

public final class zzgu {
    public final String packageName;
    public final String version;

    public zzgu(String packageName, String version) {
        this.packageName = packageName;
        this.version = version;
    }
}
