package app.dispatch2;

import db.statement.SQLiteDatabaseHandle;

/**
 * Callback that receives a database handle to act on.
 */
public interface Listener2
{
	void handle( SQLiteDatabaseHandle handle );
}
