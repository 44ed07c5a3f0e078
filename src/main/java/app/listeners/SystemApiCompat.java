/*
 * Static one-line wrappers over newer Android APIs for window insets, system bar appearance,
 * insets animations, application exit records, toasts and canvas culling. Each method passes its
 * arguments to one platform call and returns the result. The class has no shared state, so the
 * methods can be called in any order.
 */
package app.listeners;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.ext.SdkExtensions;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.WindowMetrics;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import android.view.WindowInsetsAnimation.Callback;

public final class SystemApiCompat {
  public static int getSdkExtensionVersion() {
    return SdkExtensions.getExtensionVersion(1000000);
  }
  public static AccessibilityNodeInfo.AccessibilityAction getImeEnterAction() {
    return AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER;
  }
  public static void setLightStatusBarsAppearance(WindowInsetsController controller) {
    // An appearance of 0 under the light-status-bar mask clears only that flag, giving light icons
    // suited to a dark status bar.
    controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
  }
  public static void setLightNavigationBarsAppearance(WindowInsetsController controller) {
    // An appearance of 0 under the light-navigation-bar mask clears only that flag and leaves the
    // other appearance bits unchanged.
    controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
  }
  public static int getSystemBarsType() {
    // Type values are bit masks that can be OR-ed, such as systemBars() | ime(), before being
    // passed to getInsetsOf.
    return WindowInsets.Type.systemBars();
  }
  public static int getImeType() {
    return WindowInsets.Type.ime();
  }
  public static int getNavigationBarsType() {
    return WindowInsets.Type.navigationBars();
  }
  public static int getSystemGesturesType() {
    return WindowInsets.Type.systemGestures();
  }
  public static int getTappableElementType() {
    return WindowInsets.Type.tappableElement();
  }
  public static Insets getInsetsOf(WindowInsets insets, int typeMask) {
    // For a combined mask, the result takes the largest inset on each side across the included
    // types.
    return insets.getInsets(typeMask);
  }
  public static void setBuilderInsets(WindowInsets.Builder builder, int typeMask, Insets data) {
    builder.setInsets(typeMask, data);
  }
  public static void setInsetsAnimationCallback(View anchor, Callback callback) {
    // Passing null removes any callback set earlier on the view.
    anchor.setWindowInsetsAnimationCallback(callback);
  }
  public static Insets getLowerBound(WindowInsetsAnimation.Bounds bounds) {
    return bounds.getLowerBound();
  }
  public static void setAnimationFraction(WindowInsetsAnimation animation, float fraction) {
    // The fraction runs from 0 at the start of the animation to 1 at its end.
    animation.setFraction(fraction);
  }
  public static String exitInfoToString(ApplicationExitInfo exitInfo) {
    return exitInfo.toString();
  }
  public static Rect getWindowBounds(WindowMetrics metrics) {
    return metrics.getBounds();
  }
  public static String getAttributionTag(Context context) {
    return context.getAttributionTag();
  }
  public static ApplicationExitInfo castToExitInfo(Object exitInfo) {
    // Throws ClassCastException when the object is not an ApplicationExitInfo.
    return (ApplicationExitInfo) exitInfo;
  }
  public static long getExitTimestamp(ApplicationExitInfo exitInfo) {
    // The time is in milliseconds since the epoch, on the same scale as System.currentTimeMillis.
    return exitInfo.getTimestamp();
  }
  public static String getExitProcessName(ApplicationExitInfo exitInfo) {
    return exitInfo.getProcessName();
  }
  public static void addToastCallback(Toast toast, Toast.Callback callback) {
    toast.addCallback(callback);
  }
  public static int getSystemBarsAppearance(WindowInsetsController controller) {
    return controller.getSystemBarsAppearance();
  }
  public static boolean sparseArrayContains(SparseArray sparseArray, int key) {
    // Looks only at keys, so a key mapped to a null value still counts as present.
    return sparseArray.contains(key);
  }
  public static long getPssBytes(ApplicationExitInfo exitInfo) {
    // The platform reports this value in kilobytes.
    return exitInfo.getPss();
  }
  public static WindowInsetsController getInsetsController(Window window) {
    return window.getInsetsController();
  }
  public static boolean quickRejectRect(Canvas canvas, float left, float top, float right, float bottom) {
    // Returns true when the rectangle, after the current transform, lies entirely outside the
    // clip, so drawing into it can be skipped.
    return canvas.quickReject(left, top, right, bottom);
  }
  public static long getAnimationDurationMillis(WindowInsetsAnimation animation) {
    return animation.getDurationMillis();
  }
  public static WindowInsetsAnimation castToInsetsAnimation(Object animation) {
    return (WindowInsetsAnimation) animation;
  }
  public static WindowInsetsAnimation.Bounds newInsetsBounds(Insets lowerBound, Insets upperBound) {
    return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
  }
  public static boolean quickRejectRectF(Canvas canvas, RectF rect) {
    return canvas.quickReject(rect);
  }
}
