// Stand-in for Play Billing's internal log envelope builder (zzhd), not the library.
package com.google.android.gms.internal.play_billing;

public final class zzhd {
    private zzgu clientInfo;
    private zzga failure;
    private zzge success;

    public zzhd zzn(zzgu info) {
        clientInfo = info;
        return this;
    }

    public zzhd zzl(zzga event) {
        failure = event;
        return this;
    }

    public zzhd zzm(zzge event) {
        success = event;
        return this;
    }

    public Object zzd() {
        return new zzhe(clientInfo, failure, success);
    }
}
