/*
 * Writes a retainer's market sale records into t_transaction_history with multi-row INSERT OR
 * REPLACE statements, inside the caller's transaction. The list is split into chunks sized so that
 * each statement's bind variables stay within BaseDao's limit. For each chunk, a statement is
 * compiled, SettingBinder binds one record per row at a running offset, and the statement is
 * closed after it runs. An empty list writes nothing and still returns true.
 */
package app.database;

import com.quanefen.sight.db.dao.app.SettingBinder;

import dao.BaseDao;

import java.util.List;

import app.model.MarketItemHistory;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import app.chat.serial.DatabaseCallback;

public final class TransactionHistoryWriter implements DatabaseCallback {
	public final String retainerId;
	public final List<MarketItemHistory.MarketSaleRecord> entries;

	public TransactionHistoryWriter(String retainerId, List<MarketItemHistory.MarketSaleRecord> list) {
		this.retainerId = retainerId;
		this.entries = list;
	}

	@Override
	public final Object execute(SQLiteDatabase database) {
		BaseDao dao = new SettingBinder(database);
		String retainerId = this.retainerId;
		int maxVariables = BaseDao.MAX_SQL_VARIABLES;
		Integer variablesPerRow = SettingBinder.schemaVersion;
		// Rows are written in chunks so that no statement exceeds the bind variable limit
		int rowsPerChunk = maxVariables / variablesPerRow.intValue();
		List<MarketItemHistory.MarketSaleRecord> entries = this.entries;
		int partitionCount = (int) Math.ceil((double) entries.size() / rowsPerChunk);
		SQLiteStatement statement = null;
		for (int pos = 1; pos <= partitionCount; pos++) {
			try {
				// The last chunk takes whatever rows remain
				int rowCount;
				if (pos == partitionCount) {
					rowCount = entries.size() - (pos - 1) * rowsPerChunk;
				} else {
					rowCount = rowsPerChunk;
				}
				StringBuilder sb = new StringBuilder();
				sb.append("INSERT OR REPLACE INTO t_transaction_history(retainerId, catalogId, stack, hq, icon, sellPrice, buyCharacterName, buyRealDate) VALUES (?,?,?,?,?,?,?,?)");
				for (int row = 1; row < rowCount; row++) {
					sb.append(", (?,?,?,?,?,?,?,?)");
				}
				statement = dao.db.compileStatement(sb.toString());
				int startIn = (pos - 1) * rowsPerChunk;
				int endIn = rowCount + startIn;
				for (int index = startIn; index < endIn; index++) {
					// Each row's values start at its position in the chunk times variablesPerRow,
					// which must match the eight placeholders per row in the SQL.
					int offset = (index - startIn) * variablesPerRow.intValue();
					SettingBinder.bindSetting(retainerId, entries.get(index), statement, offset);
				}
				statement.execute();
			} finally {
				if (statement != null) {
					statement.close();
				}
			}
		}
		return Boolean.TRUE;
	}
}
