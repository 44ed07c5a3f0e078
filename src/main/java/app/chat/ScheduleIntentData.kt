/*
 * Carries schedule data inside an Intent by writing its seven fields to a Parcel in a fixed order
 * and reading them back in the same order in the Parcel constructor, which CREATOR calls. The
 * lists and dates travel as serialized objects.
 */
package app.chat

import android.os.Parcel
import android.os.Parcelable
import app.model.ScheduleSnapshot.RepeatRule
import app.model.ScheduleSnapshot.RepeatSchedule
import app.model.ScheduleSnapshot.ScheduleSlot
import java.util.Date

/**
 * What the schedule settings screen hands to the repeat settings screen: the schedule's times,
 * its repeat rule and the repeated schedules it has now.
 */
class ScheduleIntentData() : Parcelable {
    var isEdit = false
    var parentSid = ""
    var repeatSchedules: List<ScheduleSlot> = emptyList()
    var repeatRule: RepeatRule? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var repeatSchedule: RepeatSchedule? = null

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    constructor(parcel: Parcel) : this() {
        // The flag travels as an int: 1 reads back as true, any other value as false.
        isEdit = parcel.readInt() == 1
        parentSid = parcel.readString() ?: ""
        // The reads must follow the exact order of writeToParcel, or values land in the wrong
        // fields; the cast holds because the list is written as an ArrayList.
        repeatSchedules = parcel.readSerializable() as ArrayList<ScheduleSlot>
        repeatRule = parcel.readSerializable() as RepeatRule?
        startDate = parcel.readSerializable() as Date?
        endDate = parcel.readSerializable() as Date?
        repeatSchedule = parcel.readSerializable() as RepeatSchedule?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEdit) 1 else 0)
        parcel.writeString(parentSid)
        // Copied into an ArrayList because writeSerializable needs a Serializable, which a plain
        // List is not guaranteed to be.
        parcel.writeSerializable(ArrayList(repeatSchedules))
        parcel.writeSerializable(repeatRule)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeSerializable(repeatSchedule)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ScheduleIntentData> {
        override fun createFromParcel(parcel: Parcel) = ScheduleIntentData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ScheduleIntentData>(size)
    }
}
