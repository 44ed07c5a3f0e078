/*
 * Click listener that ignores the tapped view and closes the held activity through its
 * finishWithTransition method.
 */
package app.listeners;

import android.view.View;

import com.quanefen.sight.view.SightBaseActivity;

public final class ActionOneClickListener implements View.OnClickListener {
  public final SightBaseActivity activity;

  public ActionOneClickListener(SightBaseActivity context) {
    activity = context;
  }

  @Override
  public final void onClick(View view) {
    activity.finishWithTransition();
  }
}
