package app.chat.stamp;

/**
 * One animation of the SightAnimation master table: its id, length in milliseconds, interpolator
 * name (easeIn, easeOut, easeInOut, linear) and repeat flag (1 loops forever).
 */
public final class AnimationSpec {
	public final int animationId;
	public final int duration;
	public final String interpolator;
	public final int repeat;

	public AnimationSpec( int animationId, int duration, String interpolator, int repeat )
	{
		this.animationId=animationId;
		this.duration=duration;
		this.interpolator=interpolator;
		this.repeat=repeat;
	}
}
