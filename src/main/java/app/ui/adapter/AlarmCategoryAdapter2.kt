/*
 * Supplies a list widget with one icon row per alarm category taken from GameDataCache, and
 * forwards a tap on a row to the CategoryClickListener given at construction. getView inflates or
 * reuses a row, sets its image from the category's tag and attaches the click handler, while
 * getCount and getItem read the same category list.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import app.chat.stamp.ReactionEmoji
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class AlarmCategoryAdapter2(
        private val mContext: Context,
        val listener: CategoryClickListener)
    : BaseAdapter() {

    interface CategoryClickListener {
        fun onCategoryClick(category: ReactionEmoji)
    }

    private var categories: List<ReactionEmoji> = emptyList()

    /**
     * The list is read once here, and the adapter has no method that reloads it afterwards.
     */
    init {
        categories = GameDataCache.instance.alarmCategories
    }

    override fun getCount(): Int {
        return categories.size
    }

    override fun getItem(position: Int): Any {
        return categories[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val category = getItem(position) as ReactionEmoji

        var view: View?
        if (convertView != null) {
            view = convertView
        } else {
            val inflater = LayoutInflater.from(mContext)
            view = inflater.inflate(R.layout.row_schedule_category_list, parent, false)
        }
        // The icon resource comes from the category's image name (tag).
        val button = view?.findViewById<ImageView>(R.id.img_category)
        button?.setImageResource(ResourceUtil.getAttrResourceId(mContext, category.tag))
        // The listener is set on every call so that a reused row reports the category now bound to
        // it, not the one it showed before.
        view?.setOnClickListener { listener.onCategoryClick(category) }
        return view
    }
}
