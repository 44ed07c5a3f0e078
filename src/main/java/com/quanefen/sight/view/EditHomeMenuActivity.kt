package com.quanefen.sight.view

import android.os.Bundle
import android.widget.LinearLayout
import app.ui.click.ClickDispatcher
import app.ui2.EditHomeGridPopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import unnamed.ViewClickDispatcher
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.databinding.EditHomeMenuBinding
import app.menu.HomeMenuButtonLayoutParam
import app.ui.HomeMenuSelectionSheet
import app.ui.adapter.HomeGridMenuAdapter
import app.ui2.MessageDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider
import app.home.CharacterDetailViewModel
import app.dto.HomeGridMenu
import app.listeners.MultiModeClickListener
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.util.ToastUtil

/**
 * Screen that edits the home menu: one grid page per pager page, items added from
 * HomeMenuSelectionSheet, removed with their delete button, pages turned, added and deleted with
 * the page buttons, and the layout reset from the popup menu (MenuItemClickHandler kind 0 ->
 * ActionClickListener2 case 13).
 */
class EditHomeMenuActivity : SightBaseActivity(), BaseCustomHomeWidget.OnEditMenuButtonClickListener,
    BaseCustomHomeWidget.OnSelectionItemClickListener, HomeGridMenuAdapter.ItemSwapListener {

    /** Page counters shown by the binding: the current page, the pages in use and the page limit. */
    class ViewData(var currentPage: Int, var totalPage: Int, var maxPage: Int)

    val viewModel: CharacterDetailViewModel by viewModels()
    lateinit var binding: EditHomeMenuBinding
    var confirmDialog: MessageDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_home_menu)
        val pages = viewModel.favoriteMap.keys
        binding.menuItem = ViewData(1, if (pages.isEmpty()) 1 else pages.max() + 1, MAX_PAGE)
        binding.pager.adapter = HomeGridMenuAdapter(this, this, this, viewModel)
        // The add button (with the new features' count) opens the sheet of items to add.
        binding.textIcon.setOnClickListener { showSelectionSheet() }
        // Page buttons, which the binding enables by the counters: previous, next, add a page, and
        // delete the shown page (MultiModeClickListener holds its position, so each shown page sets it).
        binding.iconQuaternary.setOnClickListener { binding.pager.currentItem -= 1 }
        binding.iconPrimary.setOnClickListener { binding.pager.currentItem += 1 }
        binding.iconSecondary.setOnClickListener { addPage() }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.iconTertiary.setOnClickListener(MultiModeClickListener(position, MultiModeClickListener.EditHomeMenuModeClick, this@EditHomeMenuActivity))
                binding.menuItem = binding.menuItem?.apply { currentPage = position + 1 }
            }
        })
        // Action bar: the home style (wallpaper) screen and the menu whose item restores the initial layout.
        val icons = LinearLayout(this)
        val style = layoutInflater.inflate(R.layout.actionbar_menu_icon, icons, false) as QUANEFENAppIcon
        style.setText(R.string.ICON_app_home_setting_style)
        style.setOnClickListener(ViewClickDispatcher(this, 13))
        icons.addView(style)
        val more = layoutInflater.inflate(R.layout.actionbar_menu_icon, icons, false) as QUANEFENAppIcon
        more.setText(R.string.ICON_app_navi_menu_dot)
        more.setOnClickListener(ClickDispatcher(3, EditHomeGridPopupMenu(this, more), this))
        icons.addView(more)
        setCustomActionView(icons)
    }

    /** Adds an empty page after the shown one (stored pages after it move up by one) and shows it. */
    fun addPage() {
        val data = binding.menuItem ?: return
        if (data.totalPage >= data.maxPage) return ToastUtil.showFormattedToast("toast_home_custom_page_add_limit", 0, null)
        val page = binding.pager.currentItem + 1
        SightDatabaseProvider.getInstance().getDatabase().settingsDao().updateValueByIdAndKey(page, SightApplication.instance.getMyCharacterId())
        // The stored rows hold no empty page: the page count is stored with the style (buildRowMap reads it).
        SightDatabaseProvider.getInstance().getDatabase().characterStore().updateFlag(data.totalPage + 1, SightApplication.instance.getMyCharacterId())
        viewModel.favoriteMap = viewModel.timer.buildRowMap().toMutableMap().apply { put(page, ArrayList()) }
        data.totalPage += 1
        binding.pager.adapter?.notifyItemInserted(page)
        binding.pager.currentItem = page
    }

    /** Deletes the page at position (0-based) from the stored layout and from the pager. */
    fun deletePage(position: Int) {
        val cid = SightApplication.instance.getMyCharacterId()
        SightDatabaseProvider.getInstance().getDatabase().eventCategoryDao().deleteByIdAndKey(position, cid)
        binding.menuItem?.let { SightDatabaseProvider.getInstance().getDatabase().characterStore().updateFlag(maxOf(1, it.totalPage - 1), cid) }
        viewModel.favoriteMap = viewModel.timer.buildRowMap().toMutableMap()
        (binding.pager.adapter as? HomeGridMenuAdapter)?.removeItem(position)
        binding.menuItem?.let {
            it.totalPage = maxOf(1, it.totalPage - 1)
            it.currentPage = minOf(it.currentPage, it.totalPage)
            binding.menuItem = it
        }
    }

    override fun onRemoveItemClick(item: HomeMenuButtonLayoutParam) {
        // The stored layout loses the item and closes the gap in its page's order.
        SightDatabaseProvider.getInstance().getDatabase().settingsDao().upsert(binding.pager.currentItem, SightApplication.instance.getMyCharacterId(), item.id)
        viewModel.favoriteMap[binding.pager.currentItem]?.remove(item)
        binding.pager.adapter?.notifyDataSetChanged()
    }

    override fun onAddItemClick(item: HomeMenuButtonLayoutParam) {
        val page = viewModel.favoriteMap.getOrPut(binding.pager.currentItem) { ArrayList() }
        // Stored at the end of the current page; the shown item takes the stored row's id.
        val row = HomeGridMenu(type = item.menuType, order = page.size, page = binding.pager.currentItem)
        SightDatabaseProvider.getInstance().getDatabase().settingsDao().insert(row)
        page.add(item.copy(id = row.id))
        binding.pager.adapter?.notifyDataSetChanged()
    }

    /** A drag step within the current page: the page's list and the stored orders follow it. */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val page = binding.pager.currentItem
        val items = viewModel.favoriteMap[page] ?: return
        items.add(toPosition, items.removeAt(fromPosition))
        SightDatabaseProvider.getInstance().getDatabase().settingsDao().updateRange(page, fromPosition, toPosition, SightApplication.instance.getMyCharacterId())
        (binding.pager.adapter as? HomeGridMenuAdapter)?.items?.getOrNull(page)?.first?.notifyItemMoved(fromPosition, toPosition)
    }

    /** Opens the sheet that lists the menu items to add. */
    fun showSelectionSheet() {
        HomeMenuSelectionSheet(this).show(supportFragmentManager, "HomeMenuSelectionSheet")
    }

    companion object {
        const val MAX_PAGE = 5
    }
}
