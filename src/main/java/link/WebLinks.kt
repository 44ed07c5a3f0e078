package link

import android.content.Context
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * The web pages the home drawer links to. Each URL template is read from the game data once and
 * kept for the process.
 */
class WebLinks {
    var guideUrl: String? = null
    var qaUrl: String? = null
    var patchNoteUrl: String? = null
    var contactUrl: String? = null
    var aboutUrl: String? = null

    /** Where a failed payment is explained: the support contact page. */
    fun paymentHelpUrl(context: Context): String {
        if (contactUrl == null) contactUrl = GameDataCache.instance.getStringByKey("WEBVIEW_APP_SUPPORT_CONTACT")
        return ContextTextUtil.format(context, contactUrl, listOf(context.getString(R.string.LANG_lodestone)))
    }

    companion object {
        @JvmField
        val instance = WebLinks()

        /** The face image of the character with this image key, at the current image version. */
        @JvmStatic
        fun faceImageUrl(context: Context, imageKey: String?): String {
            val cache = GameDataCache.instance
            val template = cache.getGameStringByKey("IMG_CHARACTER_FACE").ifEmpty { cache.getStringByKey("IMG_CHARACTER_FACE") }
            return ContextTextUtil.format(context, template, listOf(imageKey ?: "", SettingUtil.getImageVersion().toString()))
        }
    }
}
