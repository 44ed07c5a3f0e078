/*
 * Rebuilds Preferences through its Parcel constructor and makes arrays of the requested size,
 * filled with nulls.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

public final class PreferencesCreator
    implements Parcelable.Creator<Preferences> {
    @Override
    public final Preferences createFromParcel(Parcel parcel) {
        return new Preferences(parcel);
    }

    @Override
    public final Preferences[] newArray(int i) {
        return new Preferences[i];
    }
}
