/*
 * Shows one group's home menu buttons as custom widgets. Each menu type's ordinal is its view
 * type, and onCreateViewHolder maps that back to a widget class and builds it by reflection, while
 * binding only passes the item to the widget.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeMenuLayout
import app.home.CharacterDetailViewModel
import app.media.MenuType
import app.menu.HomeMenuButtonLayoutParam
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget

class HomeWidgetAdapter(
    private val context: Context,
    var groupId: Int,
    private val editListener: BaseCustomHomeWidget.OnEditMenuButtonClickListener,
    private val viewModel: CharacterDetailViewModel
) : RecyclerView.Adapter<HomeWidgetAdapter.WidgetViewHolder>() {
    private val widgetFactory: HomeMenuLayout = HomeMenuLayout()
    /**
     * This list is read once from the favorites for the starting groupId, and a missing group
     * gives an empty list. Reassigning groupId does not reload it.
     */
    var items: List<HomeMenuButtonLayoutParam> = viewModel.favoriteMap.get(groupId) ?: ArrayList<HomeMenuButtonLayoutParam>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val param = items[position]
        return param.menuType.ordinal
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val param = items[position]
        holder.widget.setMenuItem(param, true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        val map = widgetFactory.widgetClassByButton
        val clazz = map[MenuType.values()[viewType]]
        // Menu types without a dedicated widget fall back to the base widget
        val widgetClass = clazz ?: BaseCustomHomeWidget::class.java

        // Every widget class must have a public constructor that takes only a Context, or
        // getConstructor throws.
        val widget = widgetClass.getConstructor(Context::class.java).newInstance(context) as BaseCustomHomeWidget
        widget.setViewModel(viewModel)
        widget.setDeleteButtonListener(editListener)
        // Layout params come from the first item of this type, so every holder created for a type
        // is sized from that item.
        val param = items.first{
            it.menuType.ordinal == viewType
        }
        widget.layoutParams = widgetFactory.createLayoutParams(param)
        return WidgetViewHolder(widget)
    }

    class WidgetViewHolder(val widget: BaseCustomHomeWidget) : RecyclerView.ViewHolder(widget) {
    }
}
