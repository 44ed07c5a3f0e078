/*
 * Provides the base view for home menu buttons, turning a MenuItem into click handling that
 * depends on the mode. In normal mode, setMenuItem routes clicks on MENU and WIDGET items to
 * onClick, which subclasses override. In edit mode, only the btn_delete child reports removal.
 * setSelectionItem reports additions through the selection listener. Listeners are read when a
 * click happens, so they can be registered before or after the item is set.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModel

import com.square_enix.android_googleplay.ffxivcomapp_n.R

import v4.MenuItemType
import v4.MenuLinkType

import x5.MenuItem

open class CustomHomeMenuButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
  interface OnHomeMenuButtonClickListener {
    fun performGameLogin(activityClass: Class<*>)
  }

  interface OnSelectionItemClickListener {
    fun onAddItemClick(menuItem: MenuItem)
  }

  interface OnEditMenuButtonClickListener {
    fun onRemoveItemClick(menuItem: MenuItem)
  }

  private var deleteButtonClickListener: OnEditMenuButtonClickListener? = null
  var menuButtonClickListener: OnHomeMenuButtonClickListener? = null
  private var selectionItemClickListener: OnSelectionItemClickListener? = null

  /**
   * Other item types in normal mode get no new click handler, so any listener set earlier on this
   * view stays active.
   */
  open fun setMenuItem(menuItem: MenuItem, isEditMenu: Boolean = false) {
    if (!isEditMenu) {
      when (menuItem.itemType) {
        MenuItemType.MENU, MenuItemType.WIDGET ->
          setOnClickListener { onClick(menuItem) }
        else -> {}
      }
    } else {
      val delBtn = findViewById<RelativeLayout>(R.id.btn_delete)
      // Layouts without a btn_delete child get no delete handling, and nothing fails.
      if (delBtn != null) {
        delBtn.setOnClickListener { deleteButtonClickListener?.onRemoveItemClick(menuItem) }
      }
    }
  }

  open fun setSelectionItem(menuSelectionParam: MenuItem){
    // Items with an UNKNOWN link type cannot be added, so they get no add click handler.
    if (menuSelectionParam.linkType == MenuLinkType.UNKNOWN){
      return
    }

    setOnClickListener { selectionItemClickListener?.onAddItemClick(menuSelectionParam) }
  }

  fun setSelectionItemListener(listener: OnSelectionItemClickListener){
    selectionItemClickListener = listener
  }

  open fun setViewModel(viewModel: ViewModel) {
  }

  fun setMenuButtonListener(listener: OnHomeMenuButtonClickListener) {
    menuButtonClickListener = listener
  }

  fun setDeleteButtonListener(listener: OnEditMenuButtonClickListener) {
    deleteButtonClickListener = listener
  }

  /**
   * The default does nothing, so a subclass that does not override this has MENU and WIDGET clicks
   * that do nothing.
   */
  open fun onClick(menuItem: MenuItem) {}
}
