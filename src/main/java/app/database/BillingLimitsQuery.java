/*
 * Reads every age and amount row of t_billing_limits, orders the rows with EntryComparator, and
 * turns each into a BillingLimit running from the previous row's age (0 for the first row) to its
 * own age minus one, with its own amount. After the last row it appends a BillingLimit at that age
 * with zeros, and an empty table yields an empty list.
 */
package app.database;

import android.database.Cursor;

import app.model.CesaLimitInfo;
import app.model4.BillingLimit;
import app.model4.EntryComparator;

import com.quanefen.sight.db.dao.app.ChatRoomDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.serial.DatabaseCallback;
import net.sqlcipher.database.SQLiteDatabase;

public final class BillingLimitsQuery implements DatabaseCallback<List<BillingLimit>> {
    @Override
    public final List<BillingLimit> execute(SQLiteDatabase sQLiteDatabase) {
        Integer i = ChatRoomDao.ROOM_TYPE;
        Cursor query = sQLiteDatabase.query("t_billing_limits", null, null, null, null, null, null);
        ArrayList arrayList = new ArrayList();
        try {
            while (query.moveToNext()) {
                arrayList.add(new CesaLimitInfo.AgeLimit(Integer.valueOf(query.getInt(query.getColumnIndex("age"))), Integer.valueOf(query.getInt(query.getColumnIndex("amount")))));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            query.close();
        }
        ArrayList arrayList2 = new ArrayList();
        // Each range is built from neighbouring entries, so the list is sorted first; for sorted
        // ages 13 and 18 with amounts 500 and 1000 the result is (0, 12, 500), (13, 17, 1000),
        // (18, 0, 0).
        Collections.sort(arrayList, new EntryComparator());
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            CesaLimitInfo.AgeLimit ageLimit = (CesaLimitInfo.AgeLimit) arrayList.get(i2);
            int i3 = i2 - 1;
            if (i3 < 0) {
                arrayList2.add(new BillingLimit(0, ageLimit.age.intValue() - 1, ageLimit.limit.intValue()));
            } else {
                arrayList2.add(new BillingLimit(((CesaLimitInfo.AgeLimit) arrayList.get(i3)).age.intValue(), ageLimit.age.intValue() - 1, ageLimit.limit.intValue()));
            }
            if (i2 + 1 == arrayList.size()) {
                arrayList2.add(new BillingLimit(ageLimit.age.intValue(), 0, 0));
            }
        }
        return arrayList2;
    }
}
