/*
 * Lets Android rebuild Snapshot objects from a Parcel through the Snapshot Parcel constructor, and
 * allocates typed Snapshot arrays of the requested length.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

public final class SnapshotCreator
    implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Snapshot(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Snapshot[i];
    }
}
