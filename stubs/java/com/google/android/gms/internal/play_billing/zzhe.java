// Stand-in for Play Billing's internal log envelope (zzhe), not the library: client info plus one call record.
package com.google.android.gms.internal.play_billing;

public final class zzhe {
    public final zzgu clientInfo;
    public final zzga failure;
    public final zzge success;

    zzhe(zzgu clientInfo, zzga failure, zzge success) {
        this.clientInfo = clientInfo;
        this.failure = failure;
        this.success = success;
    }

    public static zzhd zzy() {
        return new zzhd();
    }
}
