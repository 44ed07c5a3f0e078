/*
 * Groups one-line static methods, each wrapping a single newer Android or Java call, constructor,
 * cast or constant, so callers reach those APIs through one class. The areas are autofill, method
 * handles, typeface variations, canvas clip-out, color spaces, notification channels, vibration
 * and NIO paths. No method keeps state or checks its arguments. Each returns what the wrapped call
 * returns, and any exception that call throws reaches the caller unchanged.
 */
package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.VibrationEffect;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.Path;

/**
 * Thin static wrappers around newer Android and Java APIs.
 */
public final class AndroidApiWrappers {
    /**
     * The three is*Value checks report which kind of data the autofill value carries; a null value
     * makes the call throw NullPointerException.
     */
    public static boolean isListValue(AutofillValue value) {
        return value.isList();
    }

    public static boolean isToggleValue(AutofillValue value) {
        return value.isToggle();
    }

    public static boolean isTextValue(AutofillValue value) {
        return value.isText();
    }

    /**
     * Passes 1, the value of View.IMPORTANT_FOR_AUTOFILL_YES, so the view takes part in autofill
     * whatever its earlier setting.
     */
    public static void setImportantForAutofill(View view) {
        view.setImportantForAutofill(1);
    }

    public static AutofillId getAutofillId(ViewStructure structure) {
        return structure.getAutofillId();
    }

    public static void setAutofillHints(ViewStructure structure, String[] autofillHints) {
        structure.setAutofillHints(autofillHints);
    }

    public static Class getAutofillManagerClass() {
        return AutofillManager.class;
    }

    public static Class getLookupClass() {
        return MethodHandles.Lookup.class;
    }

    /**
     * The lookup needs private access to specialCaller or IllegalAccessException is thrown; the
     * handle then runs theMethod as a super call from specialCaller, skipping overrides.
     */
    public static MethodHandle unreflectSpecial(MethodHandles.Lookup lookup, Method theMethod, Class specialCaller) throws IllegalAccessException {
        return lookup.unreflectSpecial(theMethod, specialCaller);
    }

    /**
     * The array is spread into separate arguments, and a Throwable from the target passes through
     * unwrapped.
     */
    public static Object invokeMethodHandle(MethodHandle handle, Object[] args) throws Throwable {
        return handle.invokeWithArguments(args);
    }

    /**
     * Throws ClassCastException when the object is not a Lookup; the DirectoryStream cast below
     * behaves the same way.
     */
    public static MethodHandles.Lookup castToLookup(Object lookup) {
        return (MethodHandles.Lookup) lookup;
    }

    public static DirectoryStream castToDirectoryStream(Object directoryStream) {
        return (DirectoryStream) directoryStream;
    }

    public static Typeface.Builder createTypefaceBuilderFromFile(File file) {
        return new Typeface.Builder(file);
    }

    public static Typeface.Builder createTypefaceBuilderFromDescriptor(FileDescriptor descriptor) {
        return new Typeface.Builder(descriptor);
    }

    /**
     * Returns the same builder, so calls can be chained.
     */
    public static Typeface.Builder setFontVariations(Typeface.Builder builder, FontVariationAxis[] fontVariationSettings) {
        return builder.setFontVariationSettings(fontVariationSettings);
    }

    /**
     * The tag must be a four-character axis tag such as wght, otherwise the constructor throws
     * IllegalArgumentException.
     */
    public static FontVariationAxis createFontVariationAxis(String tags, float values) {
        return new FontVariationAxis(tags, values);
    }

    public static String getFontVariationSettings(TextPaint paint) {
        return paint.getFontVariationSettings();
    }

    /**
     * Returns whether the clip left after removing the rectangle is non-empty; clipOutPath below
     * reports the same for a path.
     */
    public static boolean clipOutRect(Canvas canvas, int left, int top, int right, int bottom) {
        return canvas.clipOutRect(left, top, right, bottom);
    }

    public static boolean clipOutPath(Canvas canvas, android.graphics.Path path) {
        return canvas.clipOutPath(path);
    }

    /**
     * mode takes a Layout justification constant such as JUSTIFICATION_MODE_INTER_WORD.
     */
    public static void setJustificationMode(StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    public static void unregisterAutofillCallback(AutofillManager manager, AutofillManager.AutofillCallback callback) {
        manager.unregisterCallback(callback);
    }

    /**
     * The color-space getters return Named constants; pass one to ColorSpace.get to obtain the
     * ColorSpace itself.
     */
    public static ColorSpace.Named getCieLabSpace() {
        return ColorSpace.Named.CIE_LAB;
    }

    public static ColorSpace getColorSpace(Bitmap receiver) {
        return receiver.getColorSpace();
    }

    public static ColorSpace.Named getDciP3Space() {
        return ColorSpace.Named.DCI_P3;
    }

    /**
     * Every call uses the same fixed channel id, so all channels built here share one id; low
     * importance means their notifications make no sound.
     */
    public static NotificationChannel createSilentChannel(String notificationTitle) {
        return new NotificationChannel("silent_channel_id", notificationTitle, NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Hardware bitmaps are kept only in graphics memory and are immutable, so their pixels cannot
     * be read or written from the CPU.
     */
    public static Bitmap.Config getHardwareBitmapConfig() {
        return Bitmap.Config.HARDWARE;
    }

    /**
     * Fires a single 300 ms pulse at the device's default strength.
     */
    public static VibrationEffect createOneShotVibration() {
        long duration = 300L;
        // -1 is VibrationEffect.DEFAULT_AMPLITUDE, which lets the device choose the strength.
        int amplitude = -1;
        return VibrationEffect.createOneShot(duration, amplitude);
    }

    public static ColorSpace.Named getAcesCgSpace() {
        return ColorSpace.Named.ACESCG;
    }

    public static ColorSpace.Named getBt2020Space() {
        return ColorSpace.Named.BT2020;
    }

    /**
     * Joins the parts with the file system's separator: rootName "a" and fileNames {"b", "c"} give
     * a/b/c on a Unix-style file system.
     */
    public static Path createPath(FileSystem fileSystem, String rootName, String[] fileNames) {
        return fileSystem.getPath(rootName, fileNames);
    }
}
