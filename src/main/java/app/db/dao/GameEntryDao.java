package app.db.dao;

import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

/** Reads the home backgrounds (wallpapers) of game.sqlite. */
public final class GameEntryDao extends BaseDao {
    public final String tableName = "SightSkin";

    public GameEntryDao(SQLiteDatabase db) {
        super(db);
    }
}
