// Stand-in for Play Billing's internal API-success log record (zzge), not the library: which operation succeeded.
package com.google.android.gms.internal.play_billing;

public final class zzge {
    public final int operation;

    public zzge(int operation) {
        this.operation = operation;
    }
}
