/*
 * Serializable key whose identity rests on the integer code alone, so label plays no part in
 * equality or hashing.
 */
package app.chat.stamp;

import java.io.Serializable;

public final class StatusKey implements Serializable
{
	public final Integer code;
	public final String label;

	public StatusKey( Integer code, String label )
	{
		this.code=code;
		this.label=label;
	}

	@Override public final boolean equals( Object o )
	{
		if( this == o ) return true;
		if( o == null || getClass() != o.getClass() ) return false;
		StatusKey statusKey=(StatusKey)o;
		return code.equals( statusKey.code );
	}

	@Override public final int hashCode()
	{
		// Unboxes code, so code must be non-null; code 5 hashes to 36.
		return code + 31;
	}
}
