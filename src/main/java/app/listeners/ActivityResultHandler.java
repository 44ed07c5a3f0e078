/*
 * Receives an activity result and hands its data Intent to an IntentResultCallback. The integer
 * mode decides how strict the forwarding is. Mode 0 forwards whatever data the result carries,
 * even null, but only when the callback is non-null. Any other mode forwards only when the result
 * code is RESULT_OK and the data Intent is non-null.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.quanefen.sight.view.AddressBookActivity;
import com.quanefen.sight.view.SightBaseActivity;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
  public final int integerArgument;

  public final SightBaseActivity.IntentResultCallback callback;

  public ActivityResultHandler(SightBaseActivity.IntentResultCallback resultCallback,
                               int mode) {
    integerArgument = mode;
    callback = resultCallback;
  }

  @Override
  public final void onActivityResult(ActivityResult result) {
    int flags = integerArgument;
    SightBaseActivity.IntentResultCallback forwarder = callback;
    switch (flags) {
      case 0: {
        ActivityResult activityResult = result;
        int defaultIndex = AddressBookActivity.DEFAULT_INDEX;
        if (forwarder != null) {
          forwarder.onResult(activityResult.getData());
        }
        break;
      }

      default: {
        ActivityResult theResult = result;
        int resultCode = theResult.getResultCode();
        // -1 is Activity.RESULT_OK
        if (resultCode == Activity.RESULT_OK) {
          Intent data = theResult.getData();
          if (data != null) {
            // This path does not null-check the callback, so it expects a non-null callback from
            // the constructor.
            forwarder.onResult(data);
          }
        }
        break;
      }
    }
  }
}
