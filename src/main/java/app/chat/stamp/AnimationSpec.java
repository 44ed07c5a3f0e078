package app.chat.stamp;

/**
 * One SightAnimation of the master data: its id (the key its SightAnimationParam keyframes
 * belong to), its length in milliseconds, its interpolator name and whether it loops (1).
 */
public final class AnimationSpec {
    public final int animationId;
    public final int duration;
    public final String interpolator;
    public final int repeat;

    public AnimationSpec(int animationId, int duration, String interpolator, int repeat) {
        this.animationId = animationId;
        this.duration = duration;
        this.interpolator = interpolator;
        this.repeat = repeat;
    }
}
