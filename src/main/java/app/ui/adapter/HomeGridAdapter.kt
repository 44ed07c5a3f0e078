/*
 * Shows groups of home menu buttons as rows of an outer list, each row holding its own four-column
 * grid. The map key is the row position and the value is that row's buttons. onBindViewHolder
 * builds a new HomeMenuAdapter and GridLayoutManager for the row's nested RecyclerView, sharing
 * the click listener and view model with every row.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeViewModel
import app.menu.HomeMenuButtonLayoutParam
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class HomeGridAdapter(val context: Context, var items: Map<Int, List<HomeMenuButtonLayoutParam>>, val listener: BaseCustomHomeWidget.OnHomeMenuButtonClickListener, val viewModel: HomeViewModel) : RecyclerView.Adapter<HomeGridAdapter.GridViewHolder>() {

    override fun getItemCount(): Int {
        // The count comes from the last key in iteration order, so keys 0 and 2 give 3 rows and
        // row 1 binds an empty list; an empty map makes last() throw.
        return (items.keys.last() as Int) + 1
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val value = items[position] ?: listOf()
        val menuAdapter = HomeMenuAdapter(context, value, listener, viewModel)
        val glm = GridLayoutManager(context, 4)
        glm.spanSizeLookup = ItemSpanSizeLookup(value)
        holder.recyclerView?.apply { layoutManager = glm; this.adapter = menuAdapter }
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView? = itemView.findViewById(R.id.recycler_home_grid_menu) as RecyclerView?

        init {
            recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeGridAdapter.GridViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_home_grid_menu, parent, false)
        return GridViewHolder(v)
    }
}
