/*
 * Immutable serializable holder pairing a username with a token, both fixed at construction.
 */
package app.chat.stamp;

import java.io.Serializable;

public final class Credentials implements Serializable
{
	public final String username;
	public final String token;

	public Credentials( String username, String token )
	{
		this.username=username;
		this.token=token;
	}
}
