/*
 * Formats int and long values with the default locale's number format, so grouping separators
 * follow the device locale. For example, 1234567 becomes "1,234,567" in an English locale.
 */
package com.quanefen.sight.common.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class NumberUtil {

  static {
    new DecimalFormat("#,###,###");
  }

  public static String formatInt(int input) {
    return NumberFormat.getNumberInstance(Locale.getDefault()).format(input);
  }

  public static String formatLong(long input) {
    return NumberFormat.getNumberInstance(Locale.getDefault()).format(input);
  }
}
