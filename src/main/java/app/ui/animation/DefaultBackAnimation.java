/*
 * A back behavior that adds nothing to the base's theme motion values.
 */
package app.ui.animation;

import android.view.View;

public final class DefaultBackAnimation extends BaseBackBehavior<View> {
    protected DefaultBackAnimation(View view) {
        super(view);
    }
}
