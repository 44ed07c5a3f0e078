/*
 * Click listener that shows the AlertDialog given at construction whenever its view is tapped. The
 * mode value selects a branch, but each branch ends in the same show call, so every mode shows the
 * dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.quanefen.sight.view.MarketSalesNotificationSettingActivity;
import com.quanefen.sight.view.SettingsActivity;

public final class DialogShowClickListener implements View.OnClickListener {
  public final int mode;

  public final AlertDialog dialog;

  public DialogShowClickListener(AlertDialog confirmDialog,
                                 int flags) {
    mode = flags;
    dialog = confirmDialog;
  }

  @Override
  public final void onClick(View v) {
    int modeFlags = mode;
    Dialog confirmDialog = dialog;
    switch (modeFlags) {
      case 0: {
        int default_index = MarketSalesNotificationSettingActivity.DEFAULT_INDEX;
        confirmDialog.show();
        break;
      }
      default: {
        int default_state = SettingsActivity.DEFAULT_STATE;
        confirmDialog.show();
      }
    }
  }
}
