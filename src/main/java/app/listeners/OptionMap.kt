package app.listeners

import com.quanefen.sight.view.SightBaseActivity

open class OptionMap : SightBaseActivity() {

    var options: LinkedHashMap<OptionKey, Any?> = LinkedHashMap()

    /**
     * A plain class, so equality is by identity: two keys with the same id are separate map
     * entries.
     */
    class OptionKey(val id: Int)

    /** One tab of an options screen: the text its tab shows. */
    class ViewPortHandler(val title: String)

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
