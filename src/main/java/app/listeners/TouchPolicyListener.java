/*
 * Touch listener whose mode picks a policy. Modes 0 and 1 consume only move events and let all
 * other actions through. Any other mode asks the view's parent not to intercept the gesture and
 * consumes nothing.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.ui.CharacterActions;
import com.quanefen.sight.view.ScheduleDetailActivity;

public final class TouchPolicyListener implements View.OnTouchListener {
    public final int mode;

    public TouchPolicyListener(final int value) {
        super();
        this.mode = value;
    }

    @Override
    public final boolean onTouch(final View parent, final MotionEvent event) {
        final boolean consumed;
        switch (this.mode) {
            case 0:
                int action = event.getActionMasked();
                // During a finger drag, each ACTION_MOVE returns true, while ACTION_DOWN and
                // ACTION_UP return false.
                consumed = action == MotionEvent.ACTION_MOVE;
                break;
            case 1:
                int defaultInt = ScheduleDetailActivity.DEFAULT_INT;
                int actionMasked = event.getActionMasked();
                consumed = actionMasked == MotionEvent.ACTION_MOVE;
                break;
            default:
                int defaultMode = CharacterActions.DEFAULT_MODE;
                // Keeps the parent from intercepting the rest of the gesture
                parent.getParent().requestDisallowInterceptTouchEvent(true);
                consumed = false;
                break;
        }
        return consumed;
    }
}
