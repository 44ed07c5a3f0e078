/*
 * Formats a byte range as a hex dump of 16 bytes per line, each line led by the offset of its
 * first byte and split by " -" after the eighth byte. With showAscii, each line ends with its
 * printable characters, padded so they line up on a short last line. A null or empty array, a
 * negative offset, a non-positive length or a range past the end returns null instead of throwing.
 */
package com.google.android.gms.common.util;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import util001.framework.init.StringTable;

@KeepForSdk
public final class HexDumpUtils {
    @ResultIgnorabilityUnspecified
    @KeepForSdk
    public static String dump(byte[] data, int offset, int length, boolean showAscii) {
        if (data == null) {
            return null;
        }
        int dataLength = data.length;
        if (dataLength == 0) {
            return null;
        }
        if (offset < 0) {
            return null;
        }
        if (length <= 0) {
            return null;
        }
        // For example, offset 10 and length 5 on a 12-byte array give 15 > 12, so null.
        if (offset + length > dataLength) {
            return null;
        }
        int lineSize = showAscii ? 75 : 57;
        // Reserves one lineSize per started line: length 20 gives (20 + 15) / 16 = 2 lines.
        StringBuilder stringBuilder = new StringBuilder((length + 15) / 16 * lineSize);
        int remaining = length;
        int column = 0;
        int lineStart = 0;
        while (remaining > 0) {
            if (column == 0) {
                // Each line starts with the offset of its first byte
                if (length >= 65536) {
                    // The wider format is picked by the dump's total length, not by the offset, so
                    // every line of one dump uses the same format.
                    stringBuilder.append(String.format(StringTable.OFFSET_FORMAT_LONG, offset));
                } else {
                    stringBuilder.append(String.format(StringTable.OFFSET_FORMAT_SHORT, offset));
                }
                // Remembers where this line began so the ASCII column can reread its bytes.
                lineStart = offset;
            } else if (column == 8) {
                stringBuilder.append(" -");
            }
            // Masking maps negative bytes into 0 to 255.
            stringBuilder.append(String.format(StringTable.BYTE_FORMAT, data[offset] & 0xff));
            remaining--;
            column++;
            if (showAscii && (column == 16 || remaining == 0)) {
                // Pad a short last line so the ASCII column stays aligned
                int padding = 16 - column;
                if (padding > 0) {
                    for (int j = 0; j < padding; j++) {
                        stringBuilder.append("   ");
                    }
                }
                // A line that ended at or before the eighth byte never got the " -" separator, so
                // two spaces stand in for it: column 5 gives padding 11.
                if (padding >= 8) {
                    stringBuilder.append("  ");
                }
                stringBuilder.append("  ");
                for (int j = 0; j < column; j++) {
                    char c = (char) data[lineStart + j];
                    // A negative byte sign-extends to a char above '~', so it also shows as '.'.
                    if (c < ' ' || c > '~') {
                        c = '.';
                    }
                    stringBuilder.append(c);
                }
            }
            // Resetting column makes the next byte start a new line with its offset.
            if (column == 16 || remaining == 0) {
                stringBuilder.append('\n');
                column = 0;
            }
            offset++;
        }
        return stringBuilder.toString();
    }
}
