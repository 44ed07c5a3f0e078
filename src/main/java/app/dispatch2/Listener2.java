/*
 * Callback that receives a SupportSQLiteDatabase handle to act on.
 */
package app.dispatch2;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface Listener2
{
	void handle( SupportSQLiteDatabase handle );
}
