/*
 * Reads attribute values from a TypedArray only when the XML element being parsed declares the
 * attribute in the android namespace, and returns a fallback otherwise. The color readers first
 * inspect the raw TypedValue. An inline color becomes the result directly. Anything else is
 * treated as a resource reference and inflated, and any exception during inflation is folded into
 * the fallback. obtainAttributes produces the TypedArray and resolves it against a theme when one
 * is given.
 */
package app.color;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class TypedArrayUtils {
    /**
     * Checks for android:tint on the parser but reads slot 1 of the array, so callers must obtain
     * the array with the tint attribute at index 1. Returns null when the attribute is absent or
     * the referenced XML cannot be inflated.
     */
    public static ColorStateList getColorStateList(TypedArray typedArray, XmlPullParser parser, Resources.Theme theme) {
        boolean hasAttribute = hasAttribute(parser, "tint");
        ColorStateList colorStateList = null;
        if (!hasAttribute) {
            return null;
        }
        TypedValue typedValue = new TypedValue();
        typedArray.getValue(1, typedValue);
        int type = typedValue.type;
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme attribute reference the array left
        // unresolved, and it is reported rather than inflated.
        if (type == 2) {
            throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + typedValue);
        }
        // Types 28 to 31 are the TypedValue color-int range, so data already holds the packed
        // color.
        if (type >= 28 && type <= 31) {
            return ColorStateList.valueOf(typedValue.data);
        }
        Resources resources = typedArray.getResources();
        int resourceId = typedArray.getResourceId(1, 0);
        ThreadLocal<TypedValue> threadLocal = ColorStateListInflater.typedValueCache;
        XmlResourceParser xml = null;
        try {
            xml = resources.getXml(resourceId);
            colorStateList = ColorStateListInflater.createFromXml(resources, xml, theme);
        } catch (Exception unused) {
        } finally {
            // Closes the parser whether inflation succeeded or threw.
            if (xml != null) {
                xml.close();
            }
        }
        return colorStateList;
    }

    /**
     * Never returns null: an absent attribute and a failed or null inflation all fall back to new
     * ComplexColorCompat(null, null, 0).
     */
    public static ComplexColorCompat getComplexColor(TypedArray typedArray, XmlPullParser parser, Resources.Theme theme, String attrName, int index) {
        ComplexColorCompat complexColorCompat;
        if (!hasAttribute(parser, attrName)) {
            return new ComplexColorCompat(null, null, 0);
        }
        TypedValue typedValue = new TypedValue();
        typedArray.getValue(index, typedValue);
        int type = typedValue.type;
        if (type >= 28 && type <= 31) {
            return new ComplexColorCompat(null, null, typedValue.data);
        }
        Resources resources = typedArray.getResources();
        int resourceId = typedArray.getResourceId(index, 0);
        try {
            complexColorCompat = ComplexColorCompat.inflate(resources, resourceId, theme);
        } catch (Exception unused) {
            complexColorCompat = null;
        }
        if (complexColorCompat != null) {
            return complexColorCompat;
        }
        return new ComplexColorCompat(null, null, 0);
    }

    public static float getFloat(TypedArray typedArray, XmlPullParser parser, String attrName, int index, float defaultValue) {
        if (hasAttribute(parser, attrName)) {
            return typedArray.getFloat(index, defaultValue);
        }
        return defaultValue;
    }

    public static int getInt(TypedArray typedArray, XmlPullParser parser, String attrName, int index, int defaultValue) {
        if (hasAttribute(parser, attrName)) {
            return typedArray.getInt(index, defaultValue);
        }
        return defaultValue;
    }

    public static String getString(TypedArray typedArray, XmlResourceParser parser, String attrName, int index) {
        if (hasAttribute(parser, attrName)) {
            return typedArray.getString(index);
        }
        return null;
    }

    public static boolean hasAttribute(XmlPullParser xmlPullParser, String attrName) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * With no theme, theme attribute references in the set stay unresolved; with one, styling uses
     * no default style attribute or resource (both 0).
     */
    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }
}
