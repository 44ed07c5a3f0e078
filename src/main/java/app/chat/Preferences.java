/*
 * Holds a set of chat preference values and flattens them into an Android Parcel and back.
 * writeToParcel and the Parcel constructor walk the same nine fields in the same order, so any
 * field added, removed or reordered in one must change the same way in the other, or every later
 * read will misalign.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ScheduleSnapshot;

import java.util.ArrayList;
import java.util.List;

public final class Preferences
    implements Parcelable {

    public static final Creator<Preferences> CREATOR = new PreferencesCreator();

    public Preferences() {
        this.flagA = Boolean.FALSE;
        this.flagB = Boolean.FALSE;
        this.items = new ArrayList<>();
    }

    public Preferences(Parcel parcel) {
        // These defaults are overwritten by the reads below, and readValue gives back null if null
        // was written, so the flags may end up null.
        this.flagA = Boolean.FALSE;
        this.flagB = Boolean.FALSE;
        this.items = new ArrayList<>();
        this.flagA = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.flagB = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.mode =
            (ScheduleSnapshot.ScheduleEvent)
                parcel.readSerializable();
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.footer = parcel.readString();
        this.names = parcel.createStringArrayList();
        // A fresh list is handed to readList, which appends each parceled slot into it.
        this.items =
            new ArrayList<>();
        parcel.readList(
            this.items,
            ScheduleSnapshot.ScheduleSlot.class.getClassLoader()
        );
        this.level =
            (ScheduleSnapshot.RepeatRule)
                parcel.readSerializable();
    }

    @Override
    public final int describeContents() {
        // None of the written fields carries a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.flagA);
        parcel.writeValue(this.flagB);
        parcel.writeSerializable(this.mode);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.footer);
        parcel.writeStringList(this.names);
        parcel.writeList(this.items);
        parcel.writeSerializable(this.level);
    }

    public Boolean flagA;
    public Boolean flagB;
    public ScheduleSnapshot.ScheduleEvent mode;
    public String title;
    public String subtitle;
    public String footer;
    public ArrayList names;
    public List<ScheduleSnapshot.ScheduleSlot> items;
    public ScheduleSnapshot.RepeatRule level;
}
