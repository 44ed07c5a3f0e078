/*
 * Shows one row per key of the map, and each row holds a nested grid RecyclerView. typeOf turns a
 * row position into a MenuCategory, and that category's value is used as the map key for the row's
 * buttons. Each bind attaches a new HomeSelectionWidgetAdapter, which gets the viewModel and click
 * listener. It also attaches a new GridLayoutManager whose span count is layout.rowCount and whose
 * span sizes come from GridSpanLookup over the same buttons.
 */
package app.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeMenuLayout
import app.home.CharacterDetailViewModel
import app.media.MenuCategory
import app.menu.HomeMenuButtonLayoutParam
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class HomeMenuSelectionAdapter(private val context: Context, private val map: Map<String, List<HomeMenuButtonLayoutParam>>,
                      private val viewModel: CharacterDetailViewModel,
                      private val listener: BaseCustomHomeWidget.OnSelectionItemClickListener)
    : RecyclerView.Adapter<HomeMenuSelectionAdapter.HomeGridViewHolder>() {

    /**
     * Only rowCount is read here, as the grid span count.
     */
    val layout = HomeMenuLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeGridViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_home_grid_menu, parent, false)
        return HomeGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeGridViewHolder, position: Int) {
        val type = typeOf(position)
        // A missing key gives an empty grid. For example, position 1 reads
        // map[MenuCategory.WIDGET.value].
        val menus = map[type.value] ?: emptyList()

        val menuAdapter = HomeSelectionWidgetAdapter(context, menus, viewModel, listener)

        val layoutManager = GridLayoutManager(context, layout.rowCount)
        layoutManager.spanSizeLookup = GridSpanLookup(menus)

        holder.recyclerView?.let {
            it.layoutManager = layoutManager
            it.adapter = menuAdapter
        }
    }

    /**
     * The count comes from the number of keys, but typeOf names only positions 0 to 2. A fourth
     * key would make position 3 look up MenuCategory.UNKNOWN's value.
     */
    override fun getItemCount(): Int {
        return map.keys.size
    }

    companion object {
        @JvmStatic
        fun typeOf(position: Int): MenuCategory {
            return when (position) {
                0 -> MenuCategory.MENU
                1 -> MenuCategory.WIDGET
                2 -> MenuCategory.SPACER
                else -> MenuCategory.UNKNOWN
            }
        }
    }

    class HomeGridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val _recyclerView: RecyclerView? = itemView.findViewById(R.id.recycler_home_grid_menu)
        val recyclerView: RecyclerView?
            get() = _recyclerView

        /**
         * The top padding of 24 dp is turned into pixels, for example 72 px at density 3. The
         * bottom padding is the application's systemWindowBottom value, taken once when the holder
         * is created.
         */
        init {
            val displayMetrics = itemView.resources.displayMetrics
            val top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics).toInt()
            val bottom = SightApplication.instance.systemWindowBottom

            _recyclerView?.let {
                it.setPadding(it.paddingLeft, top, it.paddingRight, bottom)
                // Turns off the over-scroll effect on the inner grid.
                it.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
    }
}
