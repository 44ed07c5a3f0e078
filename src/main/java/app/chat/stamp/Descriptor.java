/*
 * Immutable serializable record bundling an ApiErrorInfo source with a title, a url and an integer
 * count, all set once.
 */
package app.chat.stamp;

import java.io.Serializable;

public final class Descriptor implements Serializable
{
	public final ApiErrorInfo source;
	public final String title;
	public final String url;
	public final int count;

	public Descriptor( ApiErrorInfo source, String title, String url, int count )
	{
		this.source=source;
		this.title=title;
		this.url=url;
		this.count=count;
	}
}
