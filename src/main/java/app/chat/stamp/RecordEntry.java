package app.chat.stamp;

import java.io.Serializable;

/**
 * One report category of the master data (SightReportCategory): its key, the string key of its
 * name and its place in the list.
 */
public final class RecordEntry implements Serializable
{
	public final int id;
	public final String nameKey;
	public final int order;

	public RecordEntry( int id, String nameKey, int order )
	{
		this.id=id;
		this.nameKey=nameKey;
		this.order=order;
	}
}
