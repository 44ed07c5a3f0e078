package com.quanefen.sight.common.util

import android.content.Context
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper

/**
 * Text helpers for views: each resolves a string resource name or a braced template through
 * ResourceHelper, with the given context.
 */
object ContextTextUtil {

    /** Resolves a template or string resource name, filling positional placeholders from args. */
    @JvmStatic fun format(context: Context?, template: String?, args: List<Any>?): String =
        ResourceHelper.resolveString(context, template, args)

    @JvmStatic fun buildUrl(context: Context?, template: String?, args: List<Any>?): String = format(context, template, args)

    /** The colour an attr resource resolves to in the context's theme. */
    @JvmStatic fun getColor(context: Context?, attrName: String?): Int =
        ResourceHelper.getColor(context, attrName)

    /** The resolved text, or the default's text when nothing resolves. */
    @JvmStatic fun resolveText(context: Context?, text: String?, default: Any?): String {
        val resolved = ResourceHelper.resolveString(context, text, null)
        return resolved.ifEmpty { default?.toString() ?: "" }
    }

    @JvmStatic fun toDisplayText(context: Context?, text: String?, default: Any?): String =
        resolveText(context, text, default)

    /**
     * Fills a web link: the first positional placeholder gets the lodestone language, named
     * placeholders come from extras, then {dc} and {world} when given.
     */
    @JvmStatic fun buildUrl(context: Context?, url: String?, lodestone: String, extras: HashMap<String, Any>?,
                            dataCenter: String?, world: String?): String {
        val names = HashMap<String, Any>(extras ?: HashMap())
        if (dataCenter != null) names["dc"] = dataCenter
        if (world != null) names["world"] = world
        return ResourceHelper.resolveTextWithZone(context, url, listOf(lodestone), names, null, null)
    }
}

/** The resolved text, or the default's text when nothing resolves. */
fun getContextTextOrDefault(context: Context?, text: String?, default: Any?): String =
    ContextTextUtil.resolveText(context, text, default)
