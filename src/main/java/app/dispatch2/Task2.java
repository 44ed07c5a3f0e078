/*
 * Abstract unit of work with low and high int bounds, processed against an SQLiteDatabaseHandle.
 */
package app.dispatch2;

import db.statement.SQLiteDatabaseHandle;

public abstract class Task2
{
	public final int low;
	public final int high;

	public Task2( int low, int high )
	{
		this.low  = low;
		this.high = high;
	}

	public abstract void process( SQLiteDatabaseHandle ctx );
}
