/*
 * Rebuilds ActivityCallback.SavedState from a Parcel and allocates null-filled arrays of it, as
 * Parcelable unmarshalling requires.
 */
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable

class ParcelableStateCreator() : Parcelable.Creator<ActivityCallback.SavedState> {

    override fun createFromParcel(si: Parcel): ActivityCallback.SavedState {
        return ActivityCallback.SavedState(si)
    }

    override fun newArray(size: Int): Array<ActivityCallback.SavedState?> {
        return arrayOfNulls(size)
    }
}
