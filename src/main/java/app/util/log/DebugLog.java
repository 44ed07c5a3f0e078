package app.util.log;

import android.os.Build;
import android.util.Log;

public final class DebugLog {

    public static void logFormatted(String tag, String template, Object arg) {
        String modifiedTag = buildTag(tag);
        // Checking loggability first skips formatting when debug logging is off.
        if (Log.isLoggable(modifiedTag, Log.DEBUG)) {
            Log.d(modifiedTag, String.format(template, arg));
        }
    }

    /**
     * Before API 26 the tag is cut to 23 characters. The 9-character prefix leaves 14 for the
     * caller's tag.
     */
    public static String buildTag(String tag) {
        // From API 26 on the tag is not truncated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return "TRuntime." + tag;
        }

        String fullTag = "TRuntime." + tag;
        int maxTagLength = 23;
        int tagLength = fullTag.length();

        // If the tag length is less than or equal to the max tag length
        // (23), then return the full tag.

        if (tagLength <= maxTagLength) {
            return fullTag;
        } else {
            // A 24-character tag such as "TRuntime.AbcdefghijKlmno" loses its last character.
            return fullTag.substring(0, maxTagLength);
        }
    }
}
