/*
 * Carries a chat entry's identifying strings, two timestamps, a rank, tags, three schedule or
 * download states and five boolean flags, and moves them through an Android Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. The two dates travel as
 * longs with -1 meaning null, and the Integer and Boolean fields go through writeValue so nulls
 * survive the trip.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ScheduleSnapshot;

import java.util.Date;
import java.util.List;

import app.model4.StartupDownloadState;

public final class Snapshot
    implements Parcelable {

    public static final Creator<Snapshot> CREATOR = new SnapshotCreator();

    public Snapshot() {
        this.rank = 0;
        Boolean bool = Boolean.FALSE;
        this.enabled = bool;
        this.hidden = bool;
        this.pinned = bool;
        this.locked = bool;
        this.archived = bool;
    }

    public Snapshot(Parcel parcel) {
        // These defaults mirror the no-argument constructor, but the reads below replace every one
        // of them, so a null written for rank or a flag comes back as null, not as zero or false.
        this.rank = 0;
        Boolean bool = Boolean.FALSE;
        this.enabled = bool;
        this.hidden = bool;
        this.pinned = bool;
        this.locked = bool;
        this.archived = bool;

        this.key = parcel.readString();
        this.tag = parcel.readString();
        this.label = parcel.readString();
        long timeMillis = parcel.readLong();
        // -1 is the marker writeToParcel uses for a missing date, and in that case createdAt stays
        // at its field default of null; for example, a null createdAt is written as -1 and read
        // back as null.
        if (timeMillis != -1L) {
            this.createdAt = new Date(timeMillis);
        }
        long timeMillis2 = parcel.readLong();

        this.updatedAt = timeMillis2 != -1L ? new Date(timeMillis2) : null;

        // The cast accepts null, since writeValue records a null Integer as null rather than as 0.
        this.rank = (Integer) parcel.readValue(Integer.class.getClassLoader());

        this.source = parcel.readString();
        this.tags = parcel.createStringArrayList();
        this.state =
                (ScheduleSnapshot.ParticipationInfo)
                        parcel.readSerializable();
        this.kind =
                (ScheduleSnapshot.RepeatSchedule)
                        parcel.readSerializable();
        this.origin =
                (StartupDownloadState) parcel.readSerializable();

        this.enabled = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.hidden = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.pinned = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.locked = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.archived = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.key);
        parcel.writeString(this.tag);
        parcel.writeString(this.label);
        Date date = this.createdAt;
        // Parcel has no Date type, so the time is sent as epoch milliseconds, with -1 written for
        // a null date.
        parcel.writeLong(
            date == null
            ? -1L
            : date.getTime()
        );
        Date date2 = this.updatedAt;
        parcel.writeLong(
            date2 == null
            ? -1L
            : date2.getTime()
        );
        parcel.writeValue(this.rank);
        parcel.writeString(this.source);
        parcel.writeStringList(this.tags);
        parcel.writeSerializable(this.state);
        parcel.writeSerializable(this.kind);
        parcel.writeSerializable(this.origin);
        parcel.writeValue(this.enabled);
        parcel.writeValue(this.hidden);
        parcel.writeValue(this.pinned);
        parcel.writeValue(this.locked);
        parcel.writeValue(this.archived);
    }

    public String key;
    public String tag;
    public String label;
    public Date createdAt;
    public Date updatedAt;
    public Integer rank;
    public String source;
    public List<String> tags;
    public ScheduleSnapshot.ParticipationInfo state;
    public ScheduleSnapshot.RepeatSchedule kind;
    public StartupDownloadState origin;
    public Boolean enabled;
    public Boolean hidden;
    public Boolean pinned;
    public Boolean locked;
    public Boolean archived;
}
