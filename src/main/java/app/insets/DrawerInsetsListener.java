/*
 * Forwards window insets to a DrawerLayout and consumes the system window insets so they stop
 * there.
 */
package app.insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Casts unconditionally, so the listener may only be installed on a DrawerLayout.
        DrawerLayout drawerLayout = (DrawerLayout) view;
        int topInset = windowInsets.getSystemWindowInsetTop();
        boolean hasTopInset = topInset > 0;
        drawerLayout.setChildInsets(WindowInsetsCompat.toWindowInsetsCompat(windowInsets), hasTopInset);
        // Drawing stays enabled when there is a top inset or a background to paint.
        drawerLayout.setWillNotDraw(!hasTopInset && drawerLayout.getBackground() == null);
        drawerLayout.requestLayout();
        return windowInsets.consumeSystemWindowInsets();
    }
}
