/*
 * Click listener that ignores the tapped view and calls the held activity's onContentReady method
 * on every tap.
 */
package app.listeners;

import android.view.View;

import com.quanefen.sight.view.SightBaseActivity;

public final class ActionTwoClickListener implements View.OnClickListener {
  public final SightBaseActivity activity;

  public ActionTwoClickListener(SightBaseActivity context) {
    activity = context;
  }

  @Override
  public final void onClick(View view) {
    activity.onContentReady();
  }
}
