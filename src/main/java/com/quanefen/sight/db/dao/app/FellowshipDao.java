/*
 * Maps rows between the t_fellowship table and FreeCompanyInfo objects, and reads the stored fids.
 * fromCursor reads one row by column name. insertAll builds multi-row INSERT OR REPLACE statements
 * from insertPrefix and fills each row's parameters through bindEntity at an offset. The column
 * list in insertPrefix, columnsPerRow and the bind order in bindEntity must stay in step, because
 * a row's parameters are found only by position.
 */
package com.quanefen.sight.db.dao.app;

import net.sqlcipher.database.SQLiteDatabase;
import app.model.FreeCompanyInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteStatement;
import dao.BaseDao;

public final class FellowshipDao extends BaseDao {
    /**
     * Must equal the twelve columns named in insertPrefix and bound in bindEntity, since insertAll
     * divides the variable limit by it and multiplies row positions by it.
     */
    public static final Integer columnsPerRow = 12;
    /**
     * Already holds the first row's placeholder group, so insertAll appends one group only for
     * each further row. A row that clashes with a unique constraint replaces the stored one
     * instead of failing.
     */
    public static final String insertPrefix = "INSERT OR REPLACE INTO t_fellowship (fid, name, main_activity, sub_activity1, sub_activity2, enquete_started_at, enquete_answer_period, enquete_answered_at, bbs_last_updated_at, bbs_last_updated_character_name, hierarchy, updated_at) VALUES "
            + placeholders(columnsPerRow);

    /**
     * Columns are looked up by name, so the cursor may hold them in any order, but it must contain
     * all twelve.
     */
    public static FreeCompanyInfo fromCursor(Cursor cursor) {
        return new FreeCompanyInfo(
                cursor.getString(cursor.getColumnIndex("fid")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getInt(cursor.getColumnIndex("main_activity")),
                cursor.getInt(cursor.getColumnIndex("sub_activity1")),
                cursor.getInt(cursor.getColumnIndex("sub_activity2")),
                cursor.getLong(cursor.getColumnIndex("enquete_started_at")),
                cursor.getLong(cursor.getColumnIndex("enquete_answer_period")),
                cursor.getLong(cursor.getColumnIndex("enquete_answered_at")),
                cursor.getLong(cursor.getColumnIndex("bbs_last_updated_at")),
                cursor.getString(cursor.getColumnIndex("bbs_last_updated_character_name")),
                cursor.getInt(cursor.getColumnIndex("hierarchy")),
                cursor.getLong(cursor.getColumnIndex("updated_at"))
        );
    }

    /**
     * head counts the parameters used by earlier rows in the statement, and adding 1 to 12 gives
     * SQLite's 1-based indices; with head 24, this row fills parameters 25 to 36.
     */
    public static void bindEntity(FreeCompanyInfo info, SQLiteStatement statement, int head) {
        statement.bindString(head + 1, info.freeCompanyFid);
        statement.bindString(head + 2, info.name);
        statement.bindLong(head + 3, info.mainActivity);
        statement.bindLong(head + 4, info.subActivity1);
        statement.bindLong(head + 5, info.subActivity2);
        statement.bindLong(head + 6, info.enqueteStartedAt);
        statement.bindLong(head + 7, info.enqueteAnswerPeriod);
        statement.bindLong(head + 8, info.enqueteAnsweredAt);
        statement.bindLong(head + 9, info.bbsLastUpdatedAt);
        statement.bindString(head + 10, info.bbsLastUpdatedCharacterName);
        statement.bindLong(head + 11, info.hierarchy);
        statement.bindLong(head + 12, info.updatedAt);
    }

    /**
     * An empty table yields an empty list, and the finally closes the cursor even if reading
     * throws.
     */
    public final ArrayList<String> getFids() {
        android.database.Cursor cursor = db.query("t_fellowship", new String[]{"fid"}, null, null, null, null, null);
        ArrayList<String> ret = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(cursor.getColumnIndex("fid")));
            }
            return ret;
        } finally {
            cursor.close();
        }
    }

    public final void insertAll(List<FreeCompanyInfo> ites) {
        SQLiteStatement stm = null;
        try {
            // Rows are inserted in batches so that each statement stays within the bind variable limit.
            int countPerStatement = MAX_SQL_VARIABLES / columnsPerRow;
            // Rounds up so a partial last batch gets its own statement: with 100 rows per
            // statement, 250 items give 3 statements, and an empty list gives 0, so nothing runs.
            int statementCount = (int) Math.ceil(ites.size() / (double)countPerStatement);
            int rowCount;
            for (int i = 1; i <= statementCount; i++) {
                String sql;

                if (i == statementCount // It's the last time of insertion.
                        && i * countPerStatement > ites.size()) { // The waiting items are less than countPerStatement
                    // Only a partial final batch is shorter; for 250 items at 100 per statement,
                    // batch 3 holds 250 - 200 = 50 rows, while an exactly full last batch takes
                    // the else branch.
                    rowCount = ites.size() - ((i-1) * countPerStatement);
                } else {
                    rowCount = countPerStatement;
                }

                StringBuilder builder = new StringBuilder();
                builder.append(insertPrefix);

                // Starts at 1 because insertPrefix already carries one placeholder group.
                for (int j = 1; j < rowCount; j++) {
                    builder.append(", " + placeholders(columnsPerRow));
                }
                sql = builder.toString();
                stm = db.compileStatement(sql);

                // List index of the batch's first item; k turns each item's place in the batch
                // into its parameter offset, so the third row starts at 24.
                int head = (i - 1) * countPerStatement;
                for (int j = head; j < rowCount + head; j++) {
                    int k = (j - head) * columnsPerRow;
                    bindEntity(ites.get(j), stm, k);
                }

                stm.executeInsert();
                stm.close();
                // Cleared so the finally only closes a statement left open by an exception partway
                // through a batch.
                stm = null;
            }
        } finally {
            if (stm != null) {
                stm.close();
            }
        }

    }

    public FellowshipDao(SQLiteDatabase database) {
        super(database);
    }
}
