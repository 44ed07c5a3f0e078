/*
 * Saves each topics response as JSON under a fixed settings key, then hands it to the optional
 * success handler.
 */
package app.provider

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LodestoneTopicsResponse

class LodestoneTopicsCallback(
    private val onSuccess: ((LodestoneTopicsResponse?) -> Unit)?
) : (LodestoneTopicsResponse?) -> Unit {
    override fun invoke(it: LodestoneTopicsResponse?) {
        SettingUtil.saveJson(it, "lodestone_topics_banners")
        onSuccess?.invoke(it)
    }
}
