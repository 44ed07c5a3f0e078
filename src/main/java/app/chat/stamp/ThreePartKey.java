/*
 * Immutable serializable triple of left, middle and right strings.
 */
package app.chat.stamp;

import java.io.Serializable;

public final class ThreePartKey implements Serializable
{
	public final String left;
	public final String middle;
	public final String right;

	/**
	 * The int argument is not stored, and other becomes middle.
	 */
	public ThreePartKey( int dummy, String left, String other, String right )
	{
		this.left=left;
		this.middle=other;
		this.right=right;
	}
}
