package app.chat.stamp;

import java.io.Serializable;

/**
 * One chat room icon of the master data (SightMessengerIcon): its key, tag, the category it is
 * listed under and the name of its image.
 */
public final class MessengerIcon implements Serializable
{
	public final int id;
	public final String tag;
	public final StatusKey category;
	public final String iconName;

	public MessengerIcon( int id, String tag, StatusKey category, String iconName )
	{
		this.id=id;
		this.tag=tag;
		this.category=category;
		this.iconName=iconName;
	}
}
