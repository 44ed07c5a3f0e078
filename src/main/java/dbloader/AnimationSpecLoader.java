package dbloader;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;
import app.chat.stamp.AnimationSpec;

/**
 * Reads one SightAnimation row of the master data (by default 1301, the start screen's guide
 * text; the welcome screen's are 1302-1304); null when the row is missing.
 */
public final class AnimationSpecLoader implements DatabaseCallback<AnimationSpec> {
    public final int animationId;

    public AnimationSpecLoader() {
        this(1301);
    }

    public AnimationSpecLoader(int animationId) {
        this.animationId = animationId;
    }

    @Override
    public AnimationSpec execute(SQLiteDatabase db) {
        Cursor cursor = db.query("SightAnimation", null, "Key = ?",
                new String[]{String.valueOf(animationId)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new AnimationSpec(
                    cursor.getInt(cursor.getColumnIndex("Key")),
                    cursor.getInt(cursor.getColumnIndex("Duration")),
                    cursor.getString(cursor.getColumnIndex("Interpolator")),
                    cursor.getInt(cursor.getColumnIndex("Repeat")));
        } finally {
            cursor.close();
        }
    }
}
