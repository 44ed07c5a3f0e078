/*
 * Adapter for home menu buttons. Each button's menuType picks a widget class from HomeMenuLayout,
 * falling back to BaseCustomHomeWidget, and the widget is built by reflection. The view type is
 * the menuType ordinal. onCreateViewHolder builds a widget for that type, while onBindViewHolder
 * builds a new one when the holder's widget class differs from the one needed and then sets the
 * menu item. Each widget it builds gets the view model, the click listener and layout params from
 * the factory.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeMenuLayout
import app.home.HomeViewModel
import app.media.MenuType
import app.menu.HomeMenuButtonLayoutParam
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget

class HomeMenuAdapter(
    val context: Context,
    val items: List<HomeMenuButtonLayoutParam>,
    val menuListener: BaseCustomHomeWidget.OnHomeMenuButtonClickListener,
    val viewModel: HomeViewModel,
) : RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder>() {

    val layoutFactory = HomeMenuLayout()

    class HomeMenuViewHolder(var widget: BaseCustomHomeWidget) : RecyclerView.ViewHolder(widget)

    override fun getItemCount() = items.size

    /**
     * The ordinal is mapped back in onCreateViewHolder through MenuType.entries[viewType].
     */
    override fun getItemViewType(position: Int) = items[position].menuType.ordinal

    override fun onBindViewHolder(holder: HomeMenuViewHolder, position: Int) {
        val menuType = items[position].menuType
        val widgetClass = layoutFactory.widgetClassByButton[menuType] ?: BaseCustomHomeWidget::class.java
        if (holder.widget::class.java == widgetClass) {
            holder.widget.setMenuItem(items[position])
        } else {
            // The widget class needs a public constructor taking only a Context; otherwise
            // getConstructor throws NoSuchMethodException.
            holder.widget = (widgetClass.getConstructor(Context::class.java).newInstance(context)
                    as BaseCustomHomeWidget).apply {
                setViewModel(this@HomeMenuAdapter.viewModel)
                setMenuButtonListener(menuListener)
                layoutParams = layoutFactory.createLayoutParams(
                    items[position]
                )
            }
            holder.widget.setMenuItem(items[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): HomeMenuViewHolder {
        val widgetClass = layoutFactory.widgetClassByButton[MenuType.entries[viewType]]
            ?: BaseCustomHomeWidget::class.java
        return HomeMenuViewHolder(
            (widgetClass.getConstructor(Context::class.java).newInstance(context)
            as BaseCustomHomeWidget).apply {
            setViewModel(this@HomeMenuAdapter.viewModel)
            setMenuButtonListener(menuListener)
            // Layout params come from the first item of this type; since viewType is always
            // derived from an item of items, first finds a match.
            layoutParams = layoutFactory.createLayoutParams(items.first { it.menuType.ordinal == viewType })
        }
        )
    }
}
