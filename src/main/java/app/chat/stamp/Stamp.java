package app.chat.stamp;

import java.io.Serializable;

/**
 * One chat stamp of the master data (SightStamp table): its key, its place in the stamp list and
 * the name of its image.
 */
public final class Stamp implements Serializable
{
	public final int id;
	public final int displayOrder;
	public final String imageName;

	public Stamp( int id, int displayOrder, String imageName )
	{
		this.id=id;
		this.displayOrder=displayOrder;
		this.imageName=imageName;
	}
}
