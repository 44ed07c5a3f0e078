/*
 * Immutable serializable record of an integer size, header and footer StringPairs, and heading,
 * subtitle, author and publisher strings, all assigned once in the constructor and never changed.
 */
package app.chat.stamp;

import java.io.Serializable;

public final class SessionInfo implements Serializable
{
	public final int size;
	public final StringPair header;
	public final String heading;
	public final String subtitle;
	public final String author;
	public final String publisher;
	public final StringPair footer;

	public SessionInfo( int size, StringPair header, String heading, String subtitle, String author, String publisher, StringPair footer )
	{
		this.size=size;
		this.header=header;
		this.heading=heading;
		this.subtitle=subtitle;
		this.author=author;
		this.publisher=publisher;
		this.footer=footer;
	}
}
