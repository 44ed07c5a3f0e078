/*
 * Adds Parcel support and value-based equality to FastJsonResponse. equals and hashCode both walk
 * getFieldMappings() and look only at fields reported as set, so two responses with the same set
 * fields and equal values compare equal and hash alike. toByteArray serializes through the
 * subclass's own writeToParcel.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * An extension to FastJsonResponse which holds SafeParcelable information, with
 * equals and hashCode based on the mapped field values.
 */
@KeepForSdk
@ShowFirstParty
public abstract class FastSafeParcelableJsonResponse extends FastJsonResponse implements SafeParcelable {
    @KeepForSdk
    public FastSafeParcelableJsonResponse() {
    }

    /**
     * A bitmask of zero tells Parcelable that the flattened form holds no special objects such as
     * file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    @KeepForSdk
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // isInstance also accepts instances of subclasses of this object's class.
        if (!getClass().isInstance(object)) {
            return false;
        }
        FastJsonResponse response = (FastJsonResponse) object;
        // Every mapped field must be set in both objects or in neither, and set values must match
        // under Objects.equal, which tolerates nulls.
        for (Field field : getFieldMappings().values()) {
            if (isFieldSet(field)) {
                if (!response.isFieldSet(field)) {
                    return false;
                }
                if (!Objects.equal(getFieldValue(field), response.getFieldValue(field))) {
                    return false;
                }
            } else if (response.isFieldSet(field)) {
                return false;
            }
        }
        return true;
    }

    /**
     * No value is looked up by name here, so every key yields null.
     */
    @Override
    public Object getValueObject(String str) {
        return null;
    }

    @Override
    @KeepForSdk
    public int hashCode() {
        int result = 0;
        for (Field field : getFieldMappings().values()) {
            if (isFieldSet(field)) {
                // A set field that reports a null value makes checkNotNull throw, and values are
                // mixed in the iteration order of the mappings.
                result = result * 31 + Preconditions.checkNotNull(getFieldValue(field)).hashCode();
            }
        }
        return result;
    }

    /**
     * Every name is reported as not set.
     */
    @Override
    public boolean isPrimitiveFieldSet(String str) {
        return false;
    }

    @KeepForSdk
    public byte[] toByteArray() {
        // The parcel comes from a shared pool; recycle returns it after marshall, so it must not
        // be used afterwards.
        Parcel obtain = Parcel.obtain();
        writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        return marshall;
    }
}
