/*
 * Parcelable holder for multi-factor enrollments split by kind, with phone factors under field id
 * 1 and TOTP factors under id 2. The static zza factory sorts a mixed MultiFactorInfo list into
 * the two typed lists. writeToParcel serializes both lists with SafeParcelWriter, and the
 * constructor marked for the creator replaces a null list with an empty one. The instance zza()
 * merges them back into one list.
 */
package com.google.firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SafeParcelable.Class(creator = "MultiFactorInfoListCreator")
public final class zzbg extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbg> CREATOR = new zzbj();
    /**
     * Declared before zza, but parcel order and ids follow the annotation ids, not the declaration
     * order.
     */
    @SafeParcelable.Field(getter = "getTotpMultiFactorInfoList", id = 2)
    private final List<TotpMultiFactorInfo> zzb;
    @SafeParcelable.Field(getter = "getPhoneMultiFactorInfoList", id = 1)
    private final List<PhoneMultiFactorInfo> zza;

    /**
     * Null or empty input yields null, not an empty holder. Items that are neither phone nor TOTP
     * are silently dropped. Example: [phone A, totp B, phone C] gives phone [A, C] and totp [B].
     */
    public static zzbg zza(List<MultiFactorInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<PhoneMultiFactorInfo> phoneInfos = new ArrayList<>();
        ArrayList<TotpMultiFactorInfo> totpInfos = new ArrayList<>();
        Iterator<MultiFactorInfo> it = list.iterator();
        while (it.hasNext()) {
            MultiFactorInfo next = it.next();
            if (next instanceof PhoneMultiFactorInfo) {
                phoneInfos.add((PhoneMultiFactorInfo) next);
            } else if (next instanceof TotpMultiFactorInfo) {
                totpInfos.add((TotpMultiFactorInfo) next);
            }
        }
        return new zzbg(phoneInfos, totpInfos);
    }

    @SafeParcelable.Constructor
    public zzbg(@SafeParcelable.Param(id = 1) List<PhoneMultiFactorInfo> phoneInfos,
            @SafeParcelable.Param(id = 2) List<TotpMultiFactorInfo> totpInfos) {
        // Null lists, from callers or from a parcel missing a field, become empty lists, so zza()
        // and writeToParcel never iterate null.
        if (phoneInfos == null) {
            phoneInfos = new ArrayList<>();
        }
        this.zza = phoneInfos;
        if (totpInfos == null) {
            totpInfos = new ArrayList<>();
        }
        this.zzb = totpInfos;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false a null list would be omitted, but the constructor guarantees both
        // lists are non-null.
        SafeParcelWriter.writeTypedList(parcel, 1, this.zza, false);
        SafeParcelWriter.writeTypedList(parcel, 2, this.zzb, false);
        // Back-fills the object size recorded at beginObjectHeader, so it must follow every field
        // write.
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Phone factors come first, then TOTP, so order across kinds is not kept: the earlier example
     * [A, B, C] returns [A, C, B].
     */
    public final List<MultiFactorInfo> zza() {
        ArrayList<MultiFactorInfo> arrayList = new ArrayList<>();
        Iterator<PhoneMultiFactorInfo> it = this.zza.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        Iterator<TotpMultiFactorInfo> it2 = this.zzb.iterator();
        while (it2.hasNext()) {
            arrayList.add(it2.next());
        }
        return arrayList;
    }
}
