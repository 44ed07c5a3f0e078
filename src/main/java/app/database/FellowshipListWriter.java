/*
 * Syncs the stored fellowships with a freshly fetched list. It starts from every fid already in
 * the fellowship table and strikes out each fid still present in the list. Each fid left over is
 * deleted from five tables: fellowship, timestamp, detail, bbs and members. The list is then
 * inserted and the current time is recorded as list_updated_at.
 */
package app.database;

import app.chat.serial.DatabaseCallback;
import app.model.FreeCompanyInfo;
import com.quanefen.sight.db.dao.app.FellowshipBbsDao;
import com.quanefen.sight.db.dao.app.FellowshipDao;
import com.quanefen.sight.db.dao.app.FellowshipDetailDao;
import com.quanefen.sight.db.dao.app.FellowshipMemberDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * フェローシップ一覧の保存
 */
public final class FellowshipListWriter implements DatabaseCallback {

    public final List list;

    public FellowshipListWriter(List list) {
        this.list = list;
    }

    @Override
    public final Object execute(SQLiteDatabase database) {

        final var fdao = new FellowshipDao(database);
        final var master = new SightMasterDao(0, database);
        final var ddao = new FellowshipDetailDao(database);
        final var bdao = new FellowshipBbsDao(database);
        final var mdao = new FellowshipMemberDao(database);

        // After the loop below, this collection holds only fids that are stored but no longer
        // listed.
        final var ids = fdao.getFids();

        // 一覧に残っている fid を削除対象から外す
        for (var element : list) {
            // Every list element must be a FreeCompanyInfo, or the cast throws ClassCastException.
            final var item = (FreeCompanyInfo) element;
            var contained = ids.contains(item.freeCompanyFid);
            if (!contained) continue;
            ids.remove(item.freeCompanyFid);
        }

        for (var element : ids) {
            final var item = element;
            // Each delete goes through the handle held by the matching DAO, and all of them are
            // built on the same database.
            fdao.database.delete("t_fellowship", "fid = ?", new String[] {item});
            master.database.delete("t_fellowship_timestamp", "fid = ?", new String[] {item});
            ddao.database.delete("t_fellowship_detail", "fid = ?", new String[] {item});
            bdao.database.delete("t_fellowship_bbs", "fid = ?", new String[] {item});
            mdao.database.delete("t_fellowship_members", "fid = ?", new String[] {item});
        }

        // With an empty list nothing is inserted, so the steps above leave no fellowship rows at
        // all.
        if (list.size() > 0) {
            fdao.insertAll(list);
        }

        // This timestamp is keyed by the literal "fellowship" instead of a fid and uses the device
        // clock.
        master.upsertTimestamp(System.currentTimeMillis(), "fellowship", "list_updated_at");

        return true;
    }

}
