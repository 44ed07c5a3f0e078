/*
 * Collects stateless static helpers that do not call one another and share no fields. Several
 * convert between density units: sp to pixels, dp to sp, a packed dp size to a size, and a value
 * to whole pixels. Others map small integer codes to bracket characters or to readable names, or
 * parse an action name into a code. The rest run four SQL statements in turn, tag a protobuf field
 * descriptor, or store a map entry.
 */
package app.support;

import androidx.activity.x_2;
import androidx.compose.ui.platform.d1_2;
import androidx.compose.ui.platform.d1_2$a;

import cc.g0_2;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.HashMap;
import java.util.HashSet;

import n0.h_2;

import chat.room.b0_2;
import chat.room.q_2;

import x1.j_2;
import x1.k_2;

public final class CommonUtils {
    /**
     * Kinds 1 and 3 give a brace and kinds 2 and 4 a square bracket, matching openBracketFor so
     * each kind gets a matched pair; any other kind hits throw null, which raises
     * NullPointerException.
     */
    public static char closeBracketFor(int kind) {
        if (kind == 1) {
            return '}';
        }
        if (kind == 2) {
            return ']';
        }
        if (kind == 3) {
            return '}';
        }
        if (kind == 4) {
            return ']';
        }
        throw null;
    }

    /**
     * The value replaces any earlier entry under key, and the returned set is new, empty and
     * unrelated to the map, with capacity only as its initial size.
     */
    public static HashSet putAndCreateSet(HashMap map, String key, g4.a_2.a_3 value, int capacity) {
        map.put(key, value);
        return new HashSet<>(capacity);
    }

    public static int roundToPx(x1.b_2 density, float f) {
        float px = density.K(f);
        // An infinite result becomes Integer.MAX_VALUE rather than being passed to x_2.f1.
        return Float.isInfinite(px) ? Integer.MAX_VALUE : x_2.f1(px);
    }

    public static float spToPx(long j, x1.b_2 density) {
        // 4294967296L is the Sp unit type
        if (!k_2.a(j_2.b(j), 4294967296L)) {
            throw new IllegalStateException("Only Sp can convert to Px".toString());
        }
        // Worked example: with getDensity() 2, H() 1.5 and a value of 10 from j_2.c, the result is
        // 2 * (1.5 * 10) = 30.
        return density.getDensity() * (density.H() * j_2.c(j));
    }

    public static long dpSizeToSize(long size, x1.b_2 density) {
        long unspecified = x1.f_2.b;
        if (size == unspecified) {
            // The unspecified marker maps straight to r0.f_2.c, so no unpacking happens for it.
            return r0.f_2.c;
        }
        if (size == unspecified) {
            throw new IllegalStateException("DpSize is unspecified".toString());
        }
        // width is packed in the high 32 bits, height in the low 32 bits
        float width = density.K(Float.intBitsToFloat((int) (size >> 32)));
        if (size == unspecified) {
            throw new IllegalStateException("DpSize is unspecified".toString());
        }
        // Width and height each go through density.K on their own before g0_2.o combines them; for
        // example, a high half holding 4.0f and a low half holding 3.0f are converted separately.
        return g0_2.o(width, density.K(Float.intBitsToFloat((int) (size & 0xffffffffL))));
    }

    public static void executeMigration(i4.b_2 database, String str, String str2, String str3, String str4) {
        // Statements run in argument order, so later statements can rely on changes made by
        // earlier ones.
        database.execSQL(str);
        database.execSQL(str2);
        database.execSQL(str3);
        database.execSQL(str4);
    }

    public static long dpToSp(x1.b_2 density, float f) {
        // The value is divided by density.H() before being tagged with the same unit constant that
        // spToPx checks for.
        return x_2.X0(4294967296L, f / density.H());
    }

    public static char openBracketFor(int kind) {
        if (kind == 1) {
            return '{';
        }
        if (kind == 2) {
            return '[';
        }
        if (kind == 3) {
            return '{';
        }
        if (kind == 4) {
            return '[';
        }
        throw null;
    }

    /**
     * Codes 1 and 2 come back unchanged; anything else raises NullPointerException through throw
     * null.
     */
    public static int normalizeCount(int kind) {
        if (kind == 1) {
            return 1;
        }
        if (kind == 2) {
            return 2;
        }
        throw null;
    }

    public static FieldDescriptor withTag(int tag, FieldDescriptor.Builder builder) {
        // The tag is wrapped in an AtProtobuf property attached to the builder, and the descriptor
        // is built from that builder.
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    public static void bindTo(q_2 target, b0_2 value) {
        // Passes the fixed flag 1 along with the value.
        target.b(value, 1);
    }

    public static String describeBackoffPolicy(int policy) {
        // Unknown policies return the four-letter string "null", not a null reference; the
        // describe methods below do the same.
        if (policy == 1) {
            return "EXPONENTIAL";
        }
        if (policy == 2) {
            return "LINEAR";
        }
        return "null";
    }

    public static void failWith(int first, int second, Class type) {
        // Ignores all three arguments and always raises NullPointerException.
        throw null;
    }

    public static String describeGzipState(int state) {
        switch (state) {
            case 1:
                return "HEADER";
            case 2:
                return "HEADER_EXTRA_LEN";
            case 3:
                return "HEADER_EXTRA";
            case 4:
                return "HEADER_NAME";
            case 5:
                return "HEADER_COMMENT";
            case 6:
                return "HEADER_CRC";
            case 7:
                return "INITIALIZE_INFLATER";
            case 8:
                return "INFLATING";
            case 9:
                return "INFLATER_NEEDS_INPUT";
            case 10:
                return "TRAILER";
            default:
                return "null";
        }
    }

    public static String describeSegmentType(int type) {
        if (type == 1) {
            return "HEADER";
        }
        if (type == 2) {
            return "BODY";
        }
        return "null";
    }

    public static String describeDirection(int direction) {
        if (direction == 1) {
            return "INBOUND";
        }
        if (direction == 2) {
            return "OUTBOUND";
        }
        return "null";
    }

    /**
     * Matching is exact and case-sensitive; the names map to codes 1 to 5 in the order ACTIVITY,
     * BROADCAST, SERVICE, FOREGROUND_SERVICE, CALLBACK.
     */
    public static int parseActionType(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (!str.equals("ACTIVITY")) {
            if (!str.equals("BROADCAST")) {
                if (!str.equals("SERVICE")) {
                    if (!str.equals("FOREGROUND_SERVICE")) {
                        if (!str.equals("CALLBACK")) {
                            throw new IllegalArgumentException("No enum constant androidx.glance.appwidget.action.ActionTrampolineType.".concat(str));
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public static h_2 createWeight() {
        // The weight is fixed at 1.0, so the positivity check passes and the method returns a
        // w.j_2 built with true.
        double weight = 1.0F;
        if (!(weight > 0.0)) {
            throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString());
        }
        d1_2$a inspectorInfo = d1_2.a_5;
        return new w.j_2(true);
    }
}
