/*
 * Writes each market retainer selection to t_market_listing_retainer_selection as an upsert. An
 * INSERT OR IGNORE creates the row when its retainerId is new, then an UPDATE keyed by retainerId
 * writes the four listed columns either way. It works on whatever database it is handed and
 * manages no transaction itself.
 */
package app.database;

import java.util.ArrayList;
import java.util.List;

import app.chat.serial.DatabaseCallback;
import dao.BaseDao;
import dto.MarketRetainerSelectionDto;

import com.quanefen.sight.db.dao.app.RetainerDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class MarketSelectionWriter implements DatabaseCallback {

    public final List<MarketRetainerSelectionDto> selections;

    /**
     * The list is kept by reference, so changes the caller makes before execute runs are seen by
     * the loop.
     */
    public MarketSelectionWriter(ArrayList<MarketRetainerSelectionDto> selections) {
        this.selections = selections;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        BaseDao dao = new RetainerDao(db);
        // An empty list writes nothing and still returns true.
        for (MarketRetainerSelectionDto selection : selections) {
            // INSERT OR IGNORE keeps an existing row and the UPDATE below sets only the listed
            // columns, so a column not listed here, such as taxRate read by the join, keeps its value.
            SQLiteStatement statement = dao.db.compileStatement("INSERT OR IGNORE INTO t_market_listing_retainer_selection(retainerId, registeredTown, expiryDate, listingCount, pushStatus) VALUES (?,?,?,?,?)");
            statement.bindString(1, selection.retainerId);
            statement.bindLong(2, selection.registeredTown);
            statement.bindLong(3, selection.expiryDate);
            statement.bindLong(4, selection.listingCount);
            // pushStatus is stored as 0 or 1
            statement.bindLong(5, selection.pushStatus ? 1L : 0L);
            statement.execute();
            statement.close();
            // For an existing row the insert was ignored, so this update is what applies the new
            // values; for a new row it rewrites the values just inserted.
            SQLiteStatement update = dao.db.compileStatement("UPDATE t_market_listing_retainer_selection SET registeredTown = ?, expiryDate = ?, listingCount = ?, pushStatus = ? WHERE retainerId = ?");
            update.bindLong(1, selection.registeredTown);
            update.bindLong(2, selection.expiryDate);
            update.bindLong(3, selection.listingCount);
            update.bindLong(4, selection.pushStatus ? 1L : 0L);
            update.bindString(5, selection.retainerId);
            update.execute();
            update.close();
        }
        return true;
    }
}
