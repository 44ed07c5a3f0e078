/*
 * Lists schedule category icons in a BaseAdapter. The categories come from the game data cache
 * once, at construction. getView inflates or reuses a row, sets the category image and attaches a
 * click handler built from the adapter and that icon.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ResourceUtil
import app.chat.stamp.ReactionIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ScheduleCategoryAdapter(
    val context: Context,
    val listener: OnCategorySelectedListener
) : BaseAdapter() {

    /**
     * A null result from getTypes gives an empty list, so getCount returns 0. Later cache changes
     * are not seen unless categories is reassigned.
     */
    var categories: List<ReactionIcon> = GameDataCache.instance.getTypes() ?: emptyList()

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Any = categories[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        val icon= getItem(position) as ReactionIcon
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.row_schedule_category_list, parent, false)
        }
        val imgView: ImageView? = view?.findViewById<ImageView>(R.id.img_category)
        if(imgView != null){
            // icon.icon is turned into a resource id through ResourceUtil with this context before
            // the image is set.
            imgView.setImageResource(ResourceUtil.ResourceHelper.getAttrResourceId(context,icon.icon))
        }
        view?.setOnClickListener (ClickHandler(2, this, icon))
        return view
    }

    interface OnCategorySelectedListener {
        fun onCategorySelected(category: ReactionIcon)
    }

    companion object {
        const val NONE_POSITION = 0
    }
}
