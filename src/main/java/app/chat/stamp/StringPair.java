/*
 * Immutable serializable pair of a key string and a value string.
 */
package app.chat.stamp;

import java.io.Serializable;

public final class StringPair implements Serializable
{
	public final String key;
	public final String value;

	public StringPair( String key, String value )
	{
		this.key=key;
		this.value=value;
	}
}
