/*
 * Wraps single calls to newer Android platform APIs in static methods: content-info flags, link
 * URIs and builders, the exact-alarm permission check, the top-right rounded corner from window
 * insets, the default vibrator, and nine-patch drawing on a canvas. Each method passes its
 * arguments straight to one platform call and keeps no state.
 */
package com.quanefen.sight.common.util;

import android.app.AlarmManager;
import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * A collection of static wrappers around newer platform APIs, so those APIs never
 * appear inline in calling code.
 */
public final class ApiCompat {

  // --- ContentInfo ---

  public static int getContentFlags(ContentInfo contentInfo) {
    return contentInfo.getFlags();
  }

  public static void setContentFlags(ContentInfo.Builder builder, int flags) {
    builder.setFlags(flags);
  }

  public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
    builder.setLinkUri(linkUri);
  }

  public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
    return new ContentInfo.Builder(clip, source);
  }

  // --- AlarmManager ---

  public static boolean hasExactAlarmPermission(AlarmManager alarmManager) {
    return alarmManager.canScheduleExactAlarms();
  }

  // --- WindowInsets.RoundedCorner ---

  public static RoundedCorner getRoundedCorner(WindowInsets windowInsets) {
    // Only the top-right corner is asked for, and the platform may return null when the display
    // has no rounded corner there.
    return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
  }

  // --- VibratorManager ---

  public static Vibrator getDefaultVibrator(VibratorManager vibratorManager) {
    return vibratorManager.getDefaultVibrator();
  }

  // --- Canvas.drawPatch ---

  public static void drawNinePatch(Canvas canvas, NinePatch ninePatch, Rect rect, Paint paint) {
    // The patch is stretched to fill the given rect, and the paint may carry alpha or a color
    // filter.
    canvas.drawPatch(ninePatch, rect, paint);
  }
}
