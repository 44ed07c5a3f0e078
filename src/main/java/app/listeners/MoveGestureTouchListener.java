/*
 * Touch listener that consumes only move events, so drags on the view are swallowed while down, up
 * and other actions still reach the view's own handling.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.quanefen.sight.view.ScheduleDetailActivity;

public final class MoveGestureTouchListener implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    int default_int = ScheduleDetailActivity.DEFAULT_INT;
    int actionState = motionEvent.getActionMasked();
    if (actionState == MotionEvent.ACTION_MOVE) {
      return true;
    }
    return false;
  }
}
