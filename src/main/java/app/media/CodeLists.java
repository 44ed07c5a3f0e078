/*
 * Holds two fixed read-only lists, one of five string codes and one of four integer ids; trying to
 * modify either throws UnsupportedOperationException.
 */
package app.media;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CodeLists {
    public static final List<String> voiceCodes = Collections.unmodifiableList(Arrays.asList("s0011", "s0021", "s0022", "e0011", "e0021"));
    public static final List<Integer> resourceIds = Collections.unmodifiableList(Arrays.asList(210, 222, 436, 427));
}
