/*
 * Shows toasts from any caller by taking a context from the application singleton. Formatted
 * resource messages use the current activity when one is set and the application context
 * otherwise. showToast and showBottomToast use the application context, and only the Context
 * overload of show uses the caller's context. The other show overloads and showMessage forward to
 * those methods.
 */
package com.quanefen.sight.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quanefen.sight.SightApplication;

import java.util.List;

public final class ToastUtil {

  /**
   * The named resource text is filled from args by ResourceUtil using whichever context is chosen,
   * so the text is resolved in that context.
   */
  public static void showFormattedToast(String name, int length, List args) {
    Context context = SightApplication.instance.activityLifecycleCallbacks.currentActivity;
    if (context != null) {
      Toast.makeText(SightApplication.instance.activityLifecycleCallbacks.currentActivity, ResourceUtil.getTextWithArgs(context, name, args), length).show();
    } else {
      context = SightApplication.instance.getApplicationContext();
      Toast.makeText(context, ResourceUtil.getTextWithArgs(context, name, args), length).show();
    }
  }

  public static void showToast(int length, String text) {
    Toast.makeText(SightApplication.instance.getApplicationContext(), text, length).show();
  }

  public static void showBottomToast(int offset, String text) {
    Toast toast = Toast.makeText(SightApplication.instance.getApplicationContext(), text, Toast.LENGTH_SHORT);
    // The offset is a vertical pixel distance up from the bottom edge, with the toast centered
    // horizontally.
    toast.setGravity(Gravity.BOTTOM, 0, offset);
    toast.show();
  }

  // The same toasts under the names other callers use.
  public static void show(int length, String text) {
    showToast(length, text);
  }

  /**
   * The caller's context is used unchanged, with no fallback if it is null.
   */
  public static void show(Context context, String text, int length) {
    Toast.makeText(context, text, length).show();
  }

  public static void show(String name, int length, List args) {
    showFormattedToast(name, length, args);
  }

  public static void showMessage(String name, int length, List args) {
    showFormattedToast(name, length, args);
  }

}
