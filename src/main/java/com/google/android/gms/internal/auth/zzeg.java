package com.google.android.gms.internal.auth;

final class zzeg extends zzei {

    private final byte[] zzb;
    private int zzd;
    private int zze;
    private int zzc;

    public zzeg(byte[] buff, int off, int len, boolean input, zzef param) {
        super(null);
        this.zze = Integer.MAX_VALUE;
        zzb = buff;
        zzc = 0;
    }

    // Clears the limit and returns the previous one; the pending size is moved into the position.
    @Override
    public final int zza(int len) throws zzfa {
        int oldLimit = this.zze;
        this.zze = 0;
        int newPosition = zzc + zzd;
        zzc = newPosition;
        // A zero or negative sum, including an int overflow, stays in the position and clears the
        // pending size; a positive sum goes into the pending size instead.
        if (newPosition <= 0) {
            zzd = 0;
            return oldLimit;
        }
        zzd = newPosition;
        zzc = 0;
        return oldLimit;
    }
}
