/*
 * Click listener whose mode selects one of three branches. None of the branches calls another
 * object or changes any state, so the tap is accepted and nothing else follows.
 */
package app.listeners;

import android.view.View;

import app.ui.ChatRoomListFragment;
import com.quanefen.sight.view.VentureSummaryActivity;

public final class SwitchClickListener implements View.OnClickListener {
  public final int mode;

  public SwitchClickListener(int onClickFlags) {
    mode = onClickFlags;
  }

  @Override
  public final void onClick(View view) {
    int currentFlags = mode;
    switch (currentFlags) {
      case 0 -> {
        int defaultState = VentureSummaryActivity.defaultState;
      }
      case 1 -> {
      }
      default -> {
        int state = ChatRoomListFragment.DEFAULT_STATE;
      }
    }
  }
}
