/*
 * Converts zzafq enrollment records into public MultiFactorInfo objects. A record whose zze() is
 * non-empty becomes a PhoneMultiFactorInfo. Otherwise a record whose zzb() is non-null becomes a
 * TotpMultiFactorInfo, and anything else maps to null. The list overload applies this to each item
 * and drops the nulls.
 */
package com.google.firebase.auth.internal;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzafq;
import com.google.android.gms.internal.firebase_auth_api.zzagq;
import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class zzbh {
    public static MultiFactorInfo zza(zzafq enrollment) {
        if (enrollment == null) {
            return null;
        }
        // An enrollment with a phone number is a phone factor, otherwise it may be TOTP
        if (!TextUtils.isEmpty(enrollment.zze())) {
            // checkNotEmpty cannot fail here because emptiness was just tested; the same zzd, zzc,
            // zza values feed both factor kinds.
            return new PhoneMultiFactorInfo(enrollment.zzd(), enrollment.zzc(), enrollment.zza(),
                    Preconditions.checkNotEmpty(enrollment.zze()));
        }
        zzagq totpInfo = enrollment.zzb();
        // A record with neither a phone value nor TOTP data has no recognised kind and yields
        // null.
        if (totpInfo == null) {
            return null;
        }
        return new TotpMultiFactorInfo(enrollment.zzd(), enrollment.zzc(), enrollment.zza(),
                Preconditions.checkNotNull(enrollment.zzb(), "totpInfo cannot be null."));
    }

    public static List<MultiFactorInfo> zza(List<zzafq> list) {
        // Unlike zzbg.zza, null or empty input returns a new empty list rather than null.
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<MultiFactorInfo> arrayList = new ArrayList<>();
        Iterator<zzafq> it = list.iterator();
        while (it.hasNext()) {
            // Example: [phone record, record with neither, TOTP record] yields two items, in input
            // order.
            MultiFactorInfo multiFactorInfo = zza(it.next());
            if (multiFactorInfo != null) {
                arrayList.add(multiFactorInfo);
            }
        }
        return arrayList;
    }
}
