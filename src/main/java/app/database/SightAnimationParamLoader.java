/*
 * Queries the SightAnimationParam rows for one animation id, ordered by Key ascending, and maps
 * each row to a KeyframeSpec from its Frame, Alpha, scale, translate, rotate and Color columns.
 * The instance carries only the id; the caller supplies the open database through
 * DatabaseCallback, and the list comes back typed as Object.
 */
package app.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import com.quanefen.sight.db.dao.app.SightMasterDao;
import app.chat.serial.DatabaseCallback;
import app.chat.stamp.KeyframeSpec;

/**
 * Fetches every {@link KeyframeSpec} belonging to a single
 * {@code SightAnimation} from the SQLCipher database, ordered by
 * {@code Key ASC}.
 */
public final class SightAnimationParamLoader implements DatabaseCallback {

    /**
     * Passed as a string selection argument, so only rows whose SightAnimation column equals this
     * id are read.
     */
    public final int animationId;

    public SightAnimationParamLoader(int animationId) {
        this.animationId = animationId;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        int mode = SightMasterDao.TYPE_UNUSED;

        // A null column list selects every column, which the getColumnIndex lookups below rely on.
        Cursor cursor = db.query(
                "SightAnimationParam",
                null,
                "SightAnimation = ?",
                new String[]{String.valueOf(this.animationId)},
                null,
                null,
                "Key ASC");
        // The finally block closes the cursor even when a column lookup or getter throws.
        try {
            // Stays empty, not null, when no row matches.
            List<KeyframeSpec> out = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Key and SightAnimation are read but their values are not used.
                cursor.getInt(cursor.getColumnIndex("Key"));
                cursor.getInt(cursor.getColumnIndex("SightAnimation"));

                // Arguments follow the constructor's order: frame, alpha, scaleX, scaleY,
                // translateX, translateY, rotate, then color read as text.
                KeyframeSpec spec = new KeyframeSpec(
                        cursor.getInt(cursor.getColumnIndex("Frame")),
                        cursor.getInt(cursor.getColumnIndex("Alpha")),
                        cursor.getInt(cursor.getColumnIndex("ScaleX")),
                        cursor.getInt(cursor.getColumnIndex("ScaleY")),
                        cursor.getInt(cursor.getColumnIndex("TranslateX")),
                        cursor.getInt(cursor.getColumnIndex("TranslateY")),
                        cursor.getInt(cursor.getColumnIndex("Rotate")),
                        cursor.getString(cursor.getColumnIndex("Color")));
                out.add(spec);
            }
            return out;
        } finally {
            cursor.close();
        }
    }
}
