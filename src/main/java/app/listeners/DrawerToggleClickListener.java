/*
 * On tap, first hides the soft keyboard and clears focus from the focused view, then opens or
 * closes the activity's end-side drawer with animation. The drawer toggles only when the
 * activity's drawerUnlocked flag is set, but the keyboard step runs either way.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quanefen.sight.view.SightBaseActivity;

public final class DrawerToggleClickListener implements View.OnClickListener {
  public final SightBaseActivity activity;

  public DrawerToggleClickListener(SightBaseActivity context) {
    this.activity = context;
  }

  @Override
  public final void onClick(View view) {
    SightBaseActivity activity = this.activity;
    InputMethodManager inputManager = (InputMethodManager) activity
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      View editingView = activity.getCurrentFocus();
      if (editingView != null) {
        // A flags value of 0 hides the keyboard with no extra conditions.
        inputManager.hideSoftInputFromWindow(
            activity.getCurrentFocus().getWindowToken(), 0);
        activity.getCurrentFocus().clearFocus();
      }
    }
    boolean isAllowedToOpenDrawer = activity.drawerUnlocked;
    if (isAllowedToOpenDrawer) {
      boolean isOpen = activity.drawerLayout.isDrawerOpen(GravityCompat.END);
      if (!isOpen) {
        // END means the right edge in left-to-right layouts and the left edge in right-to-left
        // ones, and true animates the slide.
        activity.drawerLayout.openDrawer(GravityCompat.END,
                                                                true);
      } else {
        activity.drawerLayout
            .closeDrawer(GravityCompat.END, true);
      }
    }
  }
}
