package announcement;

/**
 * One announcement of the master data, shown by the Announce bar: its id, its state ("success",
 * "alert" or "guide", which picks the colours and the icon) and the name of its message text.
 */
public final class Announcement {
	public final int id;
	public final String status;
	public final String message;

	public Announcement( int id, String status, String message )
	{
		this.id=id;
		this.status=status;
		this.message=message;
	}
}
