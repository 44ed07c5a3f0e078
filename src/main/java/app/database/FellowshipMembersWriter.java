/*
 * Replaces the stored member rows of one fellowship with the members in a response. It first
 * deletes every row for the fid. It then inserts the members in batches, each one multi-row INSERT
 * whose bound variable count stays within BaseDao.MAX_SQL_VARIABLES. Finally it records the
 * server's update time as member_updated_at and the device time as member_reading_at.
 */
package app.database;

import app.chat.serial.DatabaseCallback;
import dao.BaseDao;
import app.model.FreeCompanyMember;
import com.quanefen.sight.db.dao.app.FellowshipMemberDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;
import com.quanefen.sight.dto.response.FellowshipMembersResponse;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * フェローシップメンバーの保存
 */
public final class FellowshipMembersWriter implements DatabaseCallback {

    public final String fellowshipId;

    public final FellowshipMembersResponse response;

    public FellowshipMembersWriter(FellowshipMembersResponse response, String fellowshipId) {
        this.fellowshipId = fellowshipId;
        this.response = response;
    }

    @Override
    public final Object execute(SQLiteDatabase database) {

        BaseDao dao = new FellowshipMemberDao(database);
        SightMasterDao timestamp = new SightMasterDao(0, database);

        database.delete("t_fellowship_members", "fid = ?", new String[] {fellowshipId});

        final List<FreeCompanyMember> members = response.getMembers();
        final var variableSize = FellowshipMemberDao.columnsPerRow;
        // Rows per statement: with a limit of 999 and 6 columns per row this is 166.
        final var size = BaseDao.MAX_SQL_VARIABLES / variableSize;
        // Batch count rounded up: 400 members at 166 per batch give 3 batches. An empty member
        // list gives 0, so only the delete and timestamps run.
        final var times = (int) Math.ceil(members.size() / (double) size);
        // 変数の上限に収まる行数ずつまとめて挿入する
        for (int i = 1; i <= times; i++) {
            // Only the last batch can be short; in the example above it gets 400 - 2*166 = 68
            // rows.
            final var rows = i == times ? members.size() - (i - 1) * size : size;
            SQLiteStatement statement = null;
            try {
                var sb = new StringBuilder()
                    .append(FellowshipMemberDao.insertPrefix);
                // The prefix must already carry the first row's placeholder group, because this
                // adds one group for each row after the first.
                for (int n = 1; n < rows; n++) {
                    sb.append(", " + BaseDao.placeholders(variableSize));
                }

                statement = dao.db.compileStatement(sb.toString());
                final var start = (i - 1) * size;
                final var end = start + rows;
                for (int j = start; j < end; j++) {
                    // Row r of the batch binds parameters 6r+1 through 6r+6. Their order must
                    // match the column order in insertPrefix.
                    final var offset = (j - start) * variableSize;
                    final var item = members.get(j);

                    statement.bindString(offset + 1, fellowshipId);
                    statement.bindString(offset + 2, item.cid);
                    statement.bindString(offset + 3, item.name);
                    statement.bindString(offset + 4, item.world);
                    statement.bindLong(offset + 5, item.hierarchy);
                    statement.bindLong(offset + 6, item.joinedAt);
                }
                statement.executeInsert();
            } finally {
                // Closing in finally releases the compiled statement even when binding or the
                // insert throws.
                if (statement != null) statement.close();
            }
        }

        timestamp.upsertTimestamp(response.getUpdatedAt(), fellowshipId, "member_updated_at");
        // Reading time uses the local clock, unlike the server time stored just above.
        timestamp.upsertTimestamp(System.currentTimeMillis(), fellowshipId, "member_reading_at");

        return true;
    }

}
