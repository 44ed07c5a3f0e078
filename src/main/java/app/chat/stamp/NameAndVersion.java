/*
 * Immutable serializable pair of a name string and an integer version, fixed at construction.
 */
package app.chat.stamp;

import java.io.Serializable;

public final class NameAndVersion implements Serializable
{
	public final String name;
	public final int version;

	public NameAndVersion( String name, int version )
	{
		this.name=name;
		this.version=version;
	}
}
