/*
 * Handles clicks on a widget configuration screen: mode 0 finishes the activity, and any other
 * mode builds the widget-fix guide URL and loads it in the activity's web helper.
 */
package app.listeners

import android.view.View
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class GuideClickListener(
    private val configureActivity: WidgetConfigureActivity<*>,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> configureActivity.finish()
            else -> {
                val template = GameDataCache.instance.getStringByKey("GUIDE_APP_WIDGET_FIX")
                // The cached template is filled with the LANG_lodestone string as its only
                // argument.
                val url = ResourceUtil.ResourceHelper.resolveString(
                    configureActivity, template,
                    listOf(configureActivity.getString(R.string.LANG_lodestone))
                )
                val helper = configureActivity.getWebHelper()
                helper.load(url, "")
            }
        }
    }
}
