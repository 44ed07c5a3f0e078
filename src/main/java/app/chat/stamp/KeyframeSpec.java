package app.chat.stamp;

/**
 * One keyframe (SightAnimationParam row) of an animation: the time and the alpha, scale and
 * translation values in percent, the rotation in degrees and a colour attribute name ("" for
 * none).
 */
public final class KeyframeSpec {
    public final int time;
    public final int alpha;
    public final int scaleX;
    public final int scaleY;
    public final int translationX;
    public final int translationY;
    public final float rotation;
    public final String color;

    public KeyframeSpec(int time, int alpha, int scaleX, int scaleY, int translationX, int translationY,
                        int rotation, String color) {
        this.time = time;
        this.alpha = alpha;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
        this.rotation = rotation;
        this.color = color;
    }
}
