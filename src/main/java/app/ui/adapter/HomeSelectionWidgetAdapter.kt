/*
 * Builds one home-screen widget per HomeMenuButtonLayoutParam in a fixed list, choosing the widget
 * class from each item's sub-category and menu type. getItemViewType returns the position, so
 * onCreateViewHolder receives the item index, creates that row's widget by reflection and wires in
 * the shared view model and click listener. onBindViewHolder then only passes the same item to the
 * widget.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.HomeMenuLayout
import app.home.CharacterDetailViewModel
import app.media.MenuSubCategory
import app.media.MenuType
import app.menu.HomeMenuButtonLayoutParam
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.EditHomeSelectionHeader
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaAlarm
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock

class HomeSelectionWidgetAdapter(
    private val context: Context,
    private val items: List<HomeMenuButtonLayoutParam>,
    private val viewModel: CharacterDetailViewModel,
    private val listener: BaseCustomHomeWidget.OnSelectionItemClickListener
) : RecyclerView.Adapter<HomeSelectionWidgetAdapter.HomeWidgetViewHolder>() {

    private val widgetFactory = HomeMenuLayout()

    class HomeWidgetViewHolder(
        val widget: BaseCustomHomeWidget
    ) : RecyclerView.ViewHolder(widget)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeWidgetViewHolder {

        // viewType 即為項目位置
        val item = items[viewType]
        // GAME items become an alarm widget for MenuType.ALARM and a clock widget otherwise; other
        // sub-categories are looked up in HomeMenuLayout's map, falling back to
        // EditHomeSelectionHeader.
        val selection = item.subCategory
        val selectedTag = item.menuType


        // 依照選中值來決定要實體化哪個物件
        val cls: Class<out BaseCustomHomeWidget> = if (selection == MenuSubCategory.GAME) {
            if (selectedTag == MenuType.ALARM) {
                HomeEorzeaAlarm::class.java
            } else {
                HomeEorzeaClock::class.java
            }
        } else {
            // 依 Map 查找，找不到則使用 EditHomeSelectionHeader
            widgetFactory.widgetClassBySelection[selection] ?: EditHomeSelectionHeader::class.java
        }

        // Each chosen class needs a public constructor taking only a Context, or getConstructor
        // throws NoSuchMethodException.
        val constructor = cls.getConstructor(Context::class.java)
        val widgetView = constructor.newInstance(context) as BaseCustomHomeWidget

        widgetView.setViewModel(viewModel)
        widgetView.setSelectionItemListener(listener)

        // Layout params come from the same HomeMenuLayout instance, per item, so each widget's
        // size follows its own entry.
        val params = widgetFactory.createLayoutParams(item)
        val layoutParams = params
        widgetView.layoutParams = layoutParams


        return HomeWidgetViewHolder(widgetView)
    }

    override fun onBindViewHolder(holder: HomeWidgetViewHolder, position: Int) {
        val itemRes = items[position]

        // 直接綁定資料
        holder.widget.setSelectionItem(itemRes)
    }

    /**
     * A distinct view type per position keeps RecyclerView from reusing one row's widget for
     * another position's item.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemCount(): Int = items.size
}
