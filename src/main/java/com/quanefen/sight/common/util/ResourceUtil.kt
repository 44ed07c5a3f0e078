/*
 * Resolves resources by name and fills text templates for display, and unpacks zip archives into a
 * folder. ResourceUtil holds no state: each of its members passes its arguments unchanged to the
 * nested ResourceHelper object, which does the work. Lookups use reflection on the generated R
 * classes and report a miss as -1, which the color, drawable and string helpers turn into
 * TRANSPARENT, null or an empty string. Text flows from resolveTextWithZone into
 * resolveBracketTokens, which fills brace placeholders through resolvePlaceholders and then
 * expands bracket tokens by calling back into resolveTextWithZone, so resource text may hold
 * tokens of its own. Both unzip methods compare each entry's canonical path with the destination
 * and turn thrown exceptions into an ApiException built from the APP_ERROR_FILE_BROKEN record.
 */
package com.quanefen.sight.common.util

import activity.tracker.GameDataCache
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.market.SelectedIndexHandler
import com.quanefen.sight.R
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * The same lookups are reachable here under many names, so a change in one ResourceHelper method
 * changes every alias that forwards to it.
 */
object ResourceUtil {

    /**
     * Obtains the resource ID that an attr resource resolves to in the current theme.
     */
    @JvmStatic fun getAttrResourceId(context: Context?, attrResourceName: String? ): Int {
        // Returns -1 when the name is null, when no R.attr field has that name, when the context
        // is null, or when the theme does not resolve the attribute.
        return ResourceHelper.getAttrResourceId( context, attrResourceName )
    }

    /**
     * Resolves an attr resource in the current theme
     * and retrieves its color using ContextCompat.
     */
    @JvmStatic fun getColorResource(context: Context?, attrResourceName: String? ): Int {
        // Any miss in the attribute lookup yields Color.TRANSPARENT, which is 0, instead of
        // throwing.
        return ResourceHelper.getColor( context, attrResourceName )
    }


    /**
     * Resolves string/# placeholders.
     */
    @JvmStatic fun getTextWithArgs( context: Context?, baseString: String?, arrayPlaces: List<String>? ): String {
        // A List<String> can be passed because Kotlin's read-only List is covariant, so it goes
        // straight to the List<Any> parameter; its values fill {…} tokens left to right.
        return ResourceHelper.resolveString( context, baseString, arrayPlaces )
    }

    // The helpers below under the names most callers use on ResourceUtil itself.
    @JvmStatic fun resolveString(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    @JvmStatic fun getString(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    /**
     * The three-argument form has no timestamps; the four-argument overload below adds them for
     * [date:…] tokens, which take them in order.
     */
    @JvmStatic fun getStringByName(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    @JvmStatic fun getStringByName(context: Context?, baseString: String?, arrayPlaces: List<Any>?, dateNums: List<Long?>?): String =
        ResourceHelper.resolveTextWithDates(context, baseString, arrayPlaces, dateNums)

    @JvmStatic fun getColor(context: Context?, attrResourceName: String?): Int =
        ResourceHelper.getColor(context, attrResourceName)

    @JvmStatic fun resolveTextWithDates(context: Context?, baseString: String?, arrayPlaces: List<Any>?, dateNums: List<Long?>?): String =
        ResourceHelper.resolveTextWithDates(context, baseString, arrayPlaces, dateNums)

    /**
     * The first argument is the kind of resource (drawable, raw, attr, style, color or string) and
     * the second is the field name to look up.
     */
    @JvmStatic fun getResourceId(resourceName: String, resourceIndicator: String?): Int =
        ResourceHelper.getResourceId(resourceName, resourceIndicator)

    // More names of the same lookups, as other callers write them.
    @JvmStatic fun getTextWithDates(context: Context?, baseString: String?, arrayPlaces: List<Any>?, dateNums: List<Long?>?): String =
        ResourceHelper.resolveTextWithDates(context, baseString, arrayPlaces, dateNums)

    @JvmStatic fun getFormattedString(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    @JvmStatic fun getFormattedString(context: Context?, baseString: String?, arrayPlaces: List<Any>?, dateNums: List<Long?>?): String =
        ResourceHelper.resolveTextWithDates(context, baseString, arrayPlaces, dateNums)

    @JvmStatic fun getFormattedStringByName(context: Context?, baseString: String?, arrayPlaces: List<Any>?, dateNums: List<Long?>?): String =
        ResourceHelper.resolveTextWithDates(context, baseString, arrayPlaces, dateNums)

    @JvmStatic fun resolve(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    @JvmStatic fun iconText(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    @JvmStatic fun getLocalizedText(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    @JvmStatic fun getLocalizedString(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    @JvmStatic fun getDisplayString(context: Context?, baseString: String?, arrayPlaces: List<Any>?): String =
        ResourceHelper.resolveString(context, baseString, arrayPlaces)

    @JvmStatic fun getResColor(context: Context?, attrResourceName: String?): Int = ResourceHelper.getColor(context, attrResourceName)

    @JvmStatic fun color(context: Context?, attrResourceName: String?): Int = ResourceHelper.getColor(context, attrResourceName)

    @JvmStatic fun resolveColor(context: Context?, attrResourceName: String?): Int = ResourceHelper.getColor(context, attrResourceName)

    @JvmStatic fun getAttrColor(context: Context?, attrResourceName: String?): Int = ResourceHelper.getColor(context, attrResourceName)

    /**
     * Returns the resource id that the attribute resolves to rather than a color int; pass it to
     * ContextCompat.getColor to obtain the color.
     */
    @JvmStatic fun getColorResId(context: Context?, attrResourceName: String?): Int = ResourceHelper.getAttrResourceId(context, attrResourceName)

    @JvmStatic fun colorRes(context: Context?, attrResourceName: String?): Int = ResourceHelper.getAttrResourceId(context, attrResourceName)

    /** The id of the drawable with this name, or -1. */
    @JvmStatic fun getDrawableId(context: Context?, name: String?): Int = ResourceHelper.getResourceId("drawable", name)

    /**
     * Loads the string resource named ICON_ followed by resourceName; an empty result means a null
     * argument or no such resource.
     */
    @JvmStatic fun getIconString(context: Context?, resourceName: String?): String =
        ResourceHelper.getIconString(context, resourceName)

    /**
     * Null when no R.drawable field has this name or the context is null.
     */
    @JvmStatic fun getDrawable(context: Context?, name: String): Drawable? =
        ResourceHelper.getDrawable(context, name)

    /**
     * Apart from domains and global tokens, {token} values come only from extras keys, since no
     * positional list or timestamps are passed.
     */
    @JvmStatic fun resolveTemplate(context: Context?, baseString: String?, extras: HashMap<String, Any>?): String =
        ResourceHelper.resolveTemplate(context, baseString, extras)

    /**
     * Skips the resource-name dispatch of resolveTextWithZone, so baseString is always read as
     * template text, even when it has no braces.
     */
    @JvmStatic fun resolveBracketTokens(context: Context?, baseString: String?, arrayPlaces: List<Any>?, extras: HashMap<String, Any>?, listTimes: List<Long?>?, timeZone: TimeZone?): String =
        ResourceHelper.resolveBracketTokens(context, baseString, arrayPlaces, extras, listTimes, timeZone)

    /**
     * Extracts without progress reporting; ResourceHelper.unzipFileWithProgress is the variant
     * that reports a percentage after each entry.
     */
    @JvmStatic fun unzipFile(fileToUnzip: File?, destinationFolder: File) =
        ResourceHelper.unzipFile(fileToUnzip, destinationFolder)

    /**
     * Encapsulates resource resolution functions with class architecture.
     */
    object ResourceHelper {

        /**
         * Retrieves the resource ID that the specified attr resource resolves to in the current theme.
         */
        @JvmStatic fun getAttrResourceId(context: Context?, attrResourceName: String? ): Int {

            // A name that is not a field of R.attr has no reflected field, so it comes back as -1
            // and the theme is never consulted.
            val attrReferenceId: Int = getResourceId( "attr", attrResourceName )
            if ( attrReferenceId == -1 ) {
                return -1
            }
            if ( context == null ) {
                return -1
            }

            val outValue = TypedValue()
            // With resolveRefs set to true, references are followed to the end, so an attribute
            // that points at @color/x leaves the id of x in outValue.resourceId.
            val resolveSuccess: Boolean = context.theme.resolveAttribute( attrReferenceId, outValue, true )
            if ( !resolveSuccess ) {
                return -1
            }

            return outValue.resourceId

        }

        // Two steps: the theme maps the attribute to a resource id, then ContextCompat.getColor
        // turns that id into a color int.
        @JvmStatic fun getColor(context: Context?, attrResourceName: String? ): Int {

            val resourceId = getAttrResourceId( context, attrResourceName )
            if ( resourceId == -1 ) {
                return android.graphics.Color.TRANSPARENT
            }
            if ( context == null ) {
                return android.graphics.Color.TRANSPARENT
            }

            return ContextCompat.getColor(context, resourceId )
        }

        /**
         * Resolves internal resource IDs using the right kind of resource resolver.
         */
        @JvmStatic fun getResourceId( resourceName: String, resourceIndicator: String? ): Int {
            if ( resourceIndicator == null ) {
                return -1
            }
            try {
                // The kind selects which generated R inner class is searched; getField matches a
                // public static field by its exact, case-sensitive name and getInt(null) reads the
                // static value, e.g. ("string", "LANG_ok") yields R.string.LANG_ok when that field
                // exists.
                when ( resourceName ) {
                    "drawable" -> return R.drawable::class.java.getField(resourceIndicator).getInt(null)
                    "raw" -> return R.raw::class.java.getField(resourceIndicator).getInt(null)
                    "attr" -> return R.attr::class.java.getField(resourceIndicator).getInt(null)
                    "style" -> return R.style::class.java.getField(resourceIndicator).getInt(null)
                    "color" -> return R.color::class.java.getField(resourceIndicator).getInt(null)
                    "string" -> return R.string::class.java.getField(resourceIndicator).getInt(null)
                    else -> return -1
                }

            } catch (_: Exception) { }

            // Reached only when getField or getInt throws, for example NoSuchFieldException for an
            // unknown name, so each reflection failure collapses to -1.
            return -1
        }

        /**
         * Retrieves the drawable resource of the specified names.
         */
        @JvmStatic fun getDrawable(context: Context?, name: String ): Drawable? {

            val resourceId = getResourceId("drawable", name)
            if ( resourceId == -1 ) {
                return null
            }
            if ( context == null ) {
                return null
            }

            // ContextCompat applies the context's theme when it inflates the drawable.
            return ContextCompat.getDrawable( context, resourceId )
        }

        /**
         * Retrieves the icon string resource for the specified name.
         */
        @JvmStatic fun getIconString(context: Context?, resourceName: String? ): String {
            if ( resourceName == null ) {
                return ""
            }
            if ( context == null ) {
                return ""
            }

            // The prefix is fixed: resourceName "star" looks up R.string.ICON_star.
            val resourceId = getResourceId("string", "ICON_$resourceName")
            if ( resourceId == -1 ) {
                return ""
            }

            return context.getString( resourceId )
        }

        // Each of the four wrappers below sets some of the six arguments of resolveTextWithZone to
        // null; the dispatch there decides how baseString is read.
        @JvmStatic fun resolveTemplate( context: Context?, baseString: String?, extras: HashMap<String,Any>? ): String {
            return resolveTextWithZone( context, baseString, null, extras, null, null )
        }

        @JvmStatic fun resolveString( context: Context?, baseString: String?, arrayPlaces: List<Any>? ): String {
            return resolveTextWithZone( context, baseString, arrayPlaces, null, null, null )
        }

        @JvmStatic fun resolveTextWithDates( context: Context?, baseString: String?, arrayPlaces: List<Any>?, dateNums: List<Long?>? ): String {
            return resolveTextWithZone( context, baseString, arrayPlaces, null, dateNums, null )
        }

        @JvmStatic fun resolveTextWithDatesAndZone( context: Context?, baseString: String?, arrayPlaces: List<Any>?, dateNums: List<Long?>?, timeZone: TimeZone? ): String {
            return resolveTextWithZone( context, baseString, arrayPlaces, null, dateNums, timeZone )
        }

        // Dispatch: text with { is a template, text with neither { nor [ is a string resource
        // name, and text with [ but no { is fed to the bracket pass as it stands.
        @JvmStatic fun resolveTextWithZone( context: Context?, baseString: String?, arrayPlaces: List<Any>?, extras: HashMap<String,Any>?, dateNums: List<Long?>?, timeZone: TimeZone? ): String {
            if ( context == null ) {
                return ""
            }
            if ( baseString == null ) {
                return ""
            }

            // Strings containing braces are templates and are resolved directly.
            if ( baseString.contains("{") ) {
                return resolveBracketTokens( context, baseString, arrayPlaces, extras, dateNums, timeZone )
            }

            // Without bracket tokens, the text is treated as a string resource name.
            if ( !baseString.contains("[")  ) {
                // Example: "LANG_ok" has no { or [, so R.string.LANG_ok is loaded; an unknown name
                // yields "" and the input is not echoed back.
                val resId = getResourceId( "string", baseString )
                if ( resId == -1 ) {
                    return ""
                }

                // The loaded text still goes through both token passes, so a resource string may
                // contain {…} placeholders or [lang:…] tokens.
                return resolveBracketTokens( context, context.getString( resId ), arrayPlaces, extras, dateNums, timeZone )
            }

            // Feed into the bracket tokenizer otherwise.
            return resolveBracketTokens( context, baseString, arrayPlaces, extras, dateNums, timeZone )
        }

        /**
         * Resolves braced placeholders in text: domain and global URLs,
         * positional arguments and named extras.
         */
        @JvmStatic fun resolvePlaceholders( context: Context?, baseString: String, arrayPlaces: List<Any>?, extras: HashMap<String,Any>? ): String {
            if ( context == null ) {
                return ""
            }
            // arrayPositions counts the positional values used so far; tokens take them strictly
            // left to right, whatever their inner text says.
            var arrayPositions = 0
            var results = ""

            var stringPart1 = baseString

            var indexStart: Int = stringPart1.indexOf("{", 0 )
            // Only the first { and the first } after it are paired, so nesting is not supported:
            // in "{a{b}}" the token text is "a{b" and a lone } is left behind.
            var indexEnd: Int = stringPart1.indexOf("}", indexStart )

            while (true) {
                if ( indexStart == -1 ) {
                    break
                }
                // A { with no later } ends the loop and leaves the rest of the text, brace
                // included, unchanged.
                if ( indexEnd == -1 ) {
                    break
                }

                val inside        : String = stringPart1.substring( indexStart + 1, indexEnd )
                var beforeInside  : String = stringPart1.substring( 0, indexStart )

                // A token that ends the string has nothing after it.
                val afterInside : String = if (stringPart1.length - 1 == indexEnd) {
                    ""
                } else {
                    stringPart1.substring( indexEnd + 1 )
                }

                when {
                    // Checked first and by substring, so any token whose text contains domains is
                    // a server-URL lookup and never consumes a positional value or an extra.
                    inside.contains("domains") -> {

                        val dotSplitter = Regex("\\.")
                        val dotParts = dotSplitter.split(inside)
                        val dotIndex = dotParts.indexOfLast{ it.isNotEmpty() }
                        // Trailing empty segments are dropped, as Java's String.split does:
                        // "domains.cdn1." still gives the two parts [domains, cdn1], and the
                        // second part selects the URL.
                        val dotParts5 = if (dotIndex < 0) { emptyList() } else { dotParts.take( dotIndex + 1 ) }

                        // Any other count of parts removes the token, so "{domains}" and
                        // "{domains.a.b}" both become empty text.
                        if ( dotParts5.size != 2 ) {
                            beforeInside += afterInside
                        } else {
                            val application = SightApplication.instance
                            // serverInfo is loaded on first need; if it is still null after
                            // loading, the token is removed.
                            if ( application.serverInfo == null ) {
                                application.loadSessionSettings()
                            }
                            val serverInfo = application.serverInfo
                            if ( serverInfo == null ) {
                                beforeInside += afterInside
                            } else {
                                when (dotParts5[1]) {
                                    "appWeb" -> {
                                        beforeInside += serverInfo.appWebUrl
                                        beforeInside += afterInside
                                    }

                                    "lodestone" -> {
                                        // The lodestone URL is itself a template, filled
                                        // recursively with one positional value, the
                                        // LANG_lodestone string, which goes into its first plain
                                        // {token}.
                                        beforeInside += resolvePlaceholders( context, serverInfo.lodestoneUrl ?: "", listOf( context.getString(R.string.LANG_lodestone) ), null )
                                        beforeInside += afterInside
                                    }

                                    "cdn1" -> {
                                        beforeInside += serverInfo.cdn1Url
                                        beforeInside += afterInside
                                    }

                                    "cdn2" -> {
                                        beforeInside += serverInfo.cdn2Url
                                        beforeInside += afterInside
                                    }

                                    else -> {
                                        // An unknown key after domains. removes the token.
                                        beforeInside += afterInside
                                    }
                                }
                            }
                        }

                        results = beforeInside
                    }
                    inside.contains("global") -> {

                        val dotSplitter = Regex("\\.")
                        val dotParts = dotSplitter.split(inside)
                        val dotIndex = dotParts.indexOfLast{ it.isNotEmpty() }
                        val dotParts5 = if (dotIndex < 0) { emptyList() } else { dotParts.take( dotIndex + 1 ) }

                        // The global values are read from SettingUtil each time such a token
                        // appears; a null response or a wrong count of parts removes the token.
                        val serverResponse : FirestoreEnvGlobalResponse? = SettingUtil.getFirestoreEnvGlobal()
                        if ( dotParts5.size != 2 || serverResponse == null ) {
                            beforeInside += afterInside
                        } else {
                            when (dotParts5[1]) {
                                "uriCdn1" -> {
                                    beforeInside += serverResponse.uriCdn1
                                    beforeInside += afterInside
                                }
                                "uriCdn2" -> {
                                    beforeInside += serverResponse.uriCdn2
                                    beforeInside += afterInside
                                }
                                "uriCdnLds" -> {
                                    beforeInside += serverResponse.uriCdnLds
                                    beforeInside += afterInside
                                }
                                "uriLodestone" -> {
                                    // Like the lodestone domain, this URL gets its own placeholder
                                    // pass with the LANG_lodestone string as its only positional
                                    // value.
                                    beforeInside += resolvePlaceholders( context, serverResponse.uriLodestone, listOf( context.getString( R.string.LANG_lodestone ) ), null )
                                    beforeInside += afterInside
                                }

                                else -> {
                                    beforeInside += afterInside
                                }
                            }
                        }

                        results = beforeInside
                    }
                    // Positional example: "{0} of {1}" with [3, 5] becomes "3 of 5"; values are
                    // appended through string concatenation, which calls toString.
                    arrayPlaces != null && arrayPositions < arrayPlaces.size -> {
                        beforeInside += arrayPlaces[arrayPositions]
                        beforeInside += afterInside
                        results = beforeInside
                        arrayPositions += 1
                    }
                    // Extras are consulted only once the positional list is null or used up; a key
                    // that is absent or maps to null falls through, and the token is removed.
                    extras != null && extras[inside] != null -> {
                        beforeInside += extras[inside]
                        beforeInside += afterInside
                        results = beforeInside
                    }
                    else -> {
                        // Unmatched tokens are deleted, not kept.
                        results = beforeInside + afterInside
                    }
                }

                stringPart1 = results
                indexStart = stringPart1.indexOf("{", 0 )
                // Scanning restarts at the beginning of the rewritten text, so braces inside an
                // inserted value are read as new tokens on the next pass.
                indexEnd = stringPart1.indexOf("}", indexStart )
                results = ""

            }

            return stringPart1
        }

        /**
         * Resolves the braced placeholders first, then the bracketed date, icon and lang tokens.
         */
        @JvmStatic fun resolveBracketTokens(context: Context?, baseString: String?, arrayPlaces: List<Any>?, extras: HashMap<String,Any>?, listTimes : List<Long?>?, timeZone: TimeZone? ): String {
            if ( context == null ) {
                return ""
            }
            if ( baseString == null ) {
                return ""
            }
            var searchStart = 0
            // Index into listTimes: each date token takes the next entry, so the n-th date token
            // uses listTimes[n-1].
            var dateGenerationPos = 0
            var results = ""

            // All brace placeholders are filled before any [..] token is read, so a positional
            // value or an extra can itself supply bracket tokens.
            var stringPart1 = resolvePlaceholders( context, baseString, arrayPlaces, extras )


            var indexStart: Int = stringPart1.indexOf("[", searchStart)
            var indexEnd: Int = stringPart1.indexOf("]", indexStart)


            while (true) {
                if (indexStart == -1) {
                    break
                }
                if (indexEnd == -1) {
                    break
                }

                val inside: String = stringPart1.substring(indexStart + 1, indexEnd)
                var beforeInside: String = stringPart1.substring(0, indexStart)
                val afterInside: String = if (stringPart1.length - 1 == indexEnd) {
                            ""
                        } else {
                    stringPart1.substring(indexEnd + 1)
                        }


                val colonSplitter = Regex(":")
                val colonParts = colonSplitter.split(inside)
                val colonIndex = colonParts.indexOfLast { it.isNotEmpty() }
                // Same rule for trailing empty parts as the dot split: "lang:ok:" still gives
                // [lang, ok].
                val colonParts5 = if (colonIndex < 0) { emptyList() } else { colonParts.take(colonIndex + 1) }
                val colonSplits = colonParts5.toTypedArray()

                val firstHalf: String = colonSplits.firstOrNull() ?: ""
                val isRequestTypeValid: Boolean = (firstHalf == "date" || firstHalf == "icon" || firstHalf == "lang")
                // Only date, icon or lang with exactly one name is expanded: [lang:ok] is
                // resolved, while [lang], [lang:a:b] and [foo:x] are left unchanged.
                val isDataLengthValid: Boolean = (colonSplits.size == 2)

                if (isRequestTypeValid && isDataLengthValid) {
                    val tagName = firstHalf.uppercase(Locale.getDefault())
                    // "[icon:star]" gives the lookup name ICON_star: the tag is uppercased and the
                    // text after the colon is kept as written.
                    val lookupName = "${tagName}_${colonSplits[1]}"

                    // Recurses through resolveTextWithZone, so the named resource's own tokens are
                    // expanded with the same arguments, and positional values and timestamps start
                    // again from their first entries inside that nested call.
                    var resolvedText = resolveTextWithZone(context, lookupName, arrayPlaces, extras, listTimes, timeZone)

                    // The resolved text of a date token is the date pattern.
                    if (firstHalf == "date" && listTimes != null && dateGenerationPos < listTimes.size) {
                        // Example: a DATE_ resource whose text is dd/MM/yyyy, with listTimes [0L]
                        // and a UTC zone, gives 01/01/1970; a pattern that SimpleDateFormat
                        // rejects throws IllegalArgumentException, which is not caught here.
                        val formatter = java.text.SimpleDateFormat(resolvedText, Locale.getDefault()) // use user's locale.
                        if (timeZone != null) {
                            formatter.setTimeZone(timeZone)
                        }
                        // A null timestamp leaves the pattern text in place but still advances the
                        // position, so later date tokens stay paired with their own timestamps.
                        val targetStamp = listTimes[dateGenerationPos]
                        if (targetStamp != null) {
                            resolvedText = formatter.format(Date(targetStamp))
                        }
                        dateGenerationPos += 1
                    }
                    beforeInside += resolvedText
                    beforeInside += afterInside

                    // searchStart is not advanced after a replacement, so the inserted text is
                    // scanned again for further tokens.
                    results = beforeInside
                } else {
                    // Unknown tokens stay in place; searching continues after them.
                    results = stringPart1
                    // Example: in "[foo] [lang:ok]" the first token is skipped, searchStart
                    // becomes 5, and the next search finds [lang:ok] at index 6.
                    searchStart = indexEnd + 1
                }

                stringPart1 = results
                indexStart = stringPart1.indexOf("[", searchStart)
                indexEnd = stringPart1.indexOf("]", indexStart)

                results = ""
            }

            return stringPart1
        }


        /**
         * Unzips a file into the destination folder provided.
         */
        @Throws(ApiException::class)
        @JvmStatic fun unzipFile(fileToUnzip: File?, destinationFolder: File) {
            // Even this early exit reports the same APP_ERROR_FILE_BROKEN record as every later
            // failure.
            if (fileToUnzip == null) {
                throw ApiException( GameDataCache.instance.findRecordByKey( "APP_ERROR_FILE_BROKEN" ) )
            }
            try {
                if (!destinationFolder.exists()) {
                    // This ApiException is caught by the outer catch and replaced by a new one
                    // with the same record.
                    if (!destinationFolder.mkdirs()) {

                        throw ApiException( GameDataCache.instance.findRecordByKey( "APP_ERROR_FILE_BROKEN" ) )
                    }
                }

                var openZipStream: ZipInputStream? = null
                try {
                    // Opening with ZipFile reads the archive's central directory, so a file that
                    // is not a readable zip throws ZipException, an IOException, here before
                    // anything is written.
                    val totalEntryArchive = ZipFile(fileToUnzip)
                    var totalSizeArchive: Long = 0

                    for (entry in Collections.list(totalEntryArchive.entries())) {
                        totalSizeArchive += entry.size
                    }
                    // Closed before the streaming pass reopens the same file.
                    totalEntryArchive.close()

                    val stream: InputStream = FileInputStream(fileToUnzip)
                    val zipInputStream = ZipInputStream(BufferedInputStream(stream))
                    openZipStream = zipInputStream
                    // ZipInputStream walks entries in stored order, reading each one's local
                    // header.
                    var zipEntry: ZipEntry? = zipInputStream.nextEntry

                    while (zipEntry != null) {
                        val entryFilePath = File(destinationFolder, zipEntry.name).canonicalPath
                        val destPath = destinationFolder.canonicalPath

                        // Example: with destination /data/out, an entry named ../x canonicalizes
                        // to /data/x, which neither equals /data/out nor starts with /data/out/,
                        // so extraction stops; the separator suffix also rejects a sibling folder
                        // such as /data/outside.
                        val entryIsSafe = entryFilePath == destPath || entryFilePath.startsWith(destPath + File.separator)

                        if ( !entryIsSafe ) {
                            // Entries extracted before this one stay on disk.
                            throw IOException("Invalid zip entry found: " + zipEntry.name)
                        }

                        if (!zipEntry.isDirectory) {
                            // if the entry is a file, extracts it
                            val outputFileName = destinationFolder.absolutePath + "/" + zipEntry.name
                            val path: String = File(outputFileName).parent ?: ""
                            if ( path != "" ) {
                                val parentFolder = File(path)
                                if (!parentFolder.exists()) {
                                    // Parent folders are created here because a file entry may
                                    // come before its directory entry or have none; if mkdirs
                                    // fails, the FileOutputStream below throws
                                    // FileNotFoundException.
                                    parentFolder.mkdirs()
                                }
                            }
                            // An existing file at this path is truncated and overwritten.
                            val bos = FileOutputStream(outputFileName)
                            val bufferedOutputStream = BufferedOutputStream(bos)
                            try {
                                val readBytes = ByteArray(1024)
                                // On ZipInputStream, read returns bytes of the current entry only
                                // and -1 at its end, so this loop copies exactly one entry.
                                var readByte: Int = zipInputStream.read(readBytes)
                                while (readByte > 0) {
                                    bufferedOutputStream.write(readBytes, 0, readByte)
                                    readByte = zipInputStream.read(readBytes)
                                }
                            } finally {
                                // Closing the buffered stream flushes it and closes bos as well,
                                // so the second close has no further effect.
                                bufferedOutputStream.close()
                                bos.close()
                            }
                        } else {
                            // if the entry is a directory, make the directory
                            val dir = File(destinationFolder.absolutePath + "/" + zipEntry.name)
                            if (!dir.isDirectory) {
                                dir.mkdirs()
                            }
                        }
                        // Skips any unread rest of the entry so nextEntry starts at the following
                        // header.
                        zipInputStream.closeEntry()
                        zipEntry = zipInputStream.nextEntry
                    }
                    zipInputStream.close()

                } catch (e: IOException) {
                    // An IOException in this block, including the one from the path check, is
                    // printed and rethrown, so it reaches the outer catch like any other failure.
                    e.printStackTrace()
                    throw e
                } finally {
                    // Closes the stream when an exception leaves the loop; after a normal exit it
                    // is already closed, and closing a ZipInputStream again does nothing.
                    openZipStream?.close()
                }

            }catch( e : Exception ) {
                // Every exception from the block, including the ApiExceptions above and the
                // rethrown IOException, is replaced by a new ApiException built only from the
                // record, so callers see one error type.
                throw ApiException( GameDataCache.instance.findRecordByKey( "APP_ERROR_FILE_BROKEN" ) )
            }


        }

        /**
         * Unzips a file into the destination folder provided, using zip4j for encrypted archive support.
         * Reports extraction progress via the provided SelectedIndexHandler callback.
         */
        @Throws(ApiException::class)
        @JvmStatic fun unzipFileWithProgress(fileToUnzip: File?, destinationFolder: File, progressHandler: SelectedIndexHandler) {
            if (fileToUnzip == null) {
                throw ApiException(GameDataCache.instance.findRecordByKey("APP_ERROR_FILE_BROKEN"))
            }
            try {
                // The folder is created only when it is missing; a failed mkdirs ends in
                // ApiException.
                if (!destinationFolder.exists() && !destinationFolder.mkdirs()) {
                    throw ApiException(GameDataCache.instance.findRecordByKey("APP_ERROR_FILE_BROKEN"))
                }

                // Constructing the zip4j ZipFile does not read the archive; isValidZipFile then
                // checks that the file exists and that its headers parse.
                val zipArchive = net.lingala.zip4j.ZipFile(fileToUnzip)

                if (!zipArchive.isValidZipFile) {
                    throw ApiException(GameDataCache.instance.findRecordByKey("APP_ERROR_FILE_BROKEN"))
                }

                if (zipArchive.isEncrypted) {
                    // The password is set only for encrypted archives; if it does not match,
                    // extractFile throws and the outer catch turns that into ApiException.
                    zipArchive.setPassword("ZIP_PASSWORD".toCharArray())
                }

                val fileHeaders = zipArchive.fileHeaders
                    ?: throw ApiException(GameDataCache.instance.findRecordByKey("APP_ERROR_FILE_BROKEN"))
                // Directory headers count too, so the denominator is all headers: with 3 the
                // handler receives 33, 66 and 100, integer division makes the last value always
                // 100, and an archive with no headers never calls the handler.
                val totalEntries = fileHeaders.size

                // Extract files one at a time so we can report progress after each entry.
                fileHeaders.forEachIndexed { index: Int, fileHeader ->
                    val entryFileName = fileHeader.getFileName() ?: throw IOException("Invalid zip entry found: null")

                    // Path traversal guard: ensure the destination path is within the destinationFolder.
                    val entryFilePath = File(destinationFolder, entryFileName).canonicalPath
                    val destPath = destinationFolder.canonicalPath
                    // Same canonical-path rule as unzipFile, checked before zip4j writes anything
                    // for this entry.
                    val entryIsSafe = entryFilePath == destPath || entryFilePath.startsWith(destPath + File.separator)
                    if ( !entryIsSafe ) {
                        throw IOException("Invalid zip entry found: $entryFileName")
                    }

                    // Extracts a single header by its name into the destination folder.
                    zipArchive.extractFile( entryFileName, destinationFolder.absolutePath )

                    // Report progress after each entry.
                    progressHandler.invoke((index + 1) * 100 / totalEntries)
                }

            } catch (e: Exception) {
                // Exceptions thrown by the progress handler are wrapped here as well, like any
                // extraction failure.
                throw ApiException(GameDataCache.instance.findRecordByKey("APP_ERROR_FILE_BROKEN"))
            }
        }
    }

}
