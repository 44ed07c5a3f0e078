/*
 * Replaces the whole t_billing_limits table with the given age limits: it deletes every row, then
 * inserts the items in batches, each batch one multi-row INSERT OR REPLACE statement with two
 * bound values per row. Rows per batch are BaseDao.MAX_SQL_VARIABLES divided by i2, and an
 * exception closes the open statement and propagates to the caller.
 */
package app.database;

import java.util.List;

import app.chat.serial.DatabaseCallback;
import dao.BaseDao;
import app.model.CesaLimitInfo;
import com.quanefen.sight.db.dao.app.ChatRoomDao;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class BillingLimitsWriter implements DatabaseCallback<Boolean> {
    public final List<CesaLimitInfo.AgeLimit> items;

    public BillingLimitsWriter(List<CesaLimitInfo.AgeLimit> list) {
        this.items = list;
    }

    @Override
    public final Boolean execute(SQLiteDatabase sQLiteDatabase) {
        BaseDao baseDao = new ChatRoomDao(sQLiteDatabase);
        SQLiteStatement compileStatement = null;
        sQLiteDatabase.delete("t_billing_limits", null, null);
        final int i = BaseDao.MAX_SQL_VARIABLES;
        final int i2 = ChatRoomDao.ROOM_TYPE;
        final int i3 = i / i2;
        // Number of batches; with 250 items and 100 rows per batch this is 3, and an empty list
        // gives 0, so only the delete runs.
        final int ceil = (int) Math.ceil(((double) this.items.size()) / ((double) i3));
        for (int i4 = 1; i4 <= ceil; i4++) {
            try {
                // Full batches hold i3 rows and the last batch takes the remainder, 250 - 2 * 100
                // = 50 in that example.
                int size = i4 == ceil ? this.items.size() - ((i4 - 1) * i3) : i3;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("INSERT OR REPLACE INTO t_billing_limits(age, amount) VALUES (?,?)");
                for (int i5 = 1; i5 < size; i5++) {
                    stringBuilder.append(", (?,?)");
                }
                compileStatement = baseDao.db.compileStatement(stringBuilder.toString());
                int i6 = 0;
                int i7 = (i4 - 1) * i3;
                for (int i8 = i7; i8 < size + i7; i8++) {
                    // Parameter offset for this row, stepping by i2, so row 0 of a batch binds
                    // slots 1 and 2.
                    int i9 = i6 * i2;
                    CesaLimitInfo.AgeLimit ageLimit = this.items.get(i8);
                    compileStatement.bindLong(i9 + 1, (long) ageLimit.age.intValue());
                    compileStatement.bindLong(i9 + 2, (long) ageLimit.limit.intValue());
                    i6++;
                }
                compileStatement.execute();
            } catch (Throwable th2) {
                if (compileStatement != null) {
                    compileStatement.close();
                }
                throw th2;
            }
            compileStatement.close();
        }
        return Boolean.TRUE;
    }
}
