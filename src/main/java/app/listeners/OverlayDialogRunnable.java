/*
 * Shows a non-cancelable overlay dialog on the activity and stores it in the activity's
 * blockingDialog field. While that field is non-null, run does nothing, so repeated runs show at
 * most one overlay until the field is set back to null.
 */
package app.listeners;

import android.app.Dialog;

import androidx.annotation.StyleRes;

import com.quanefen.sight.common.ui.app.LoadingIcon;
import com.quanefen.sight.view.SightBaseActivity;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class OverlayDialogRunnable implements Runnable {
  public final SightBaseActivity activity;

  public final boolean useBaseStyle;

  public final int progress;

  public OverlayDialogRunnable(SightBaseActivity createContext,
                               boolean baseStyle,
                               int progressResId) {
    activity = createContext;
    useBaseStyle = baseStyle;
    progress = progressResId;
  }

  @Override
  public final void run() {
    SightBaseActivity activity = this.activity;
    // Only a run that finds no stored dialog creates one, and later runs skip everything below.
    if (activity.blockingDialog == null) {
      @StyleRes int themeId = useBaseStyle
          ? R.style.App_Overlay_Base
          : R.style.App_Overlay_Transparent;
      activity.blockingDialog = new Dialog(
          activity, themeId);
      activity.blockingDialog
          .setContentView(R.layout.activity_overlay);
      int progressResId = progress;
      // -1 leaves the loading icon untouched
      if (progressResId != -1) {
        LoadingIcon overlayIcon = activity
            .blockingDialog.findViewById(R.id.icon_overlay);
        overlayIcon
            .setAnimationAndVisibility(progressResId, true);
      }
      // Back presses and outside taps cannot dismiss the overlay, so it stays until code dismisses
      // it.
      activity.blockingDialog.setCancelable(false);
      activity.blockingDialog.show();
    }
  }
}
