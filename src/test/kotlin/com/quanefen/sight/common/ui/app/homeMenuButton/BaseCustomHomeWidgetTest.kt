/*
 * Checks where BaseCustomHomeWidget sends clicks, using a small subclass that inflates the
 * delete-button layout and records its onClick calls. Outside edit mode, a tap on the widget
 * reaches onClick. In edit mode, the tap is ignored, and only the delete button passes the item to
 * the remove listener.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.media.MenuCategory
import app.media.MenuSubCategory
import app.media.MenuType
import app.menu.HomeMenuButtonLayoutParam
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseCustomHomeWidgetTest {

    /**
     * A chat feature button; the lists below compare it by equality.
     */
    private val chat = HomeMenuButtonLayoutParam("m1", MenuType.CHAT, MenuCategory.MENU, MenuSubCategory.FEATURE, null, 1, 1)

    private class Widget : BaseCustomHomeWidget(RuntimeEnvironment.getApplication()) {
        val clicked = mutableListOf<HomeMenuButtonLayoutParam>()
        // Supplies the btn_delete view that the edit-mode check clicks.
        init { LayoutInflater.from(context).inflate(R.layout.home_button_delete, this, true) }
        override fun onClick(item: HomeMenuButtonLayoutParam) { clicked.add(item) }
    }

    @Test
    fun menuButtonOpensOnTapAndRemovesOnlyInEditMode() {
        val shown = Widget()
        // false: not in edit mode, so the tap below reaches onClick.
        shown.setMenuItem(chat, false)
        shown.performClick()
        assertEquals(listOf(chat), shown.clicked)

        val edited = Widget()
        val removed = mutableListOf<HomeMenuButtonLayoutParam>()
        edited.setDeleteButtonListener(object : BaseCustomHomeWidget.OnEditMenuButtonClickListener {
            override fun onRemoveItemClick(item: HomeMenuButtonLayoutParam) { removed.add(item) }
        })
        // true: edit mode, set after the listener so the delete button has somewhere to report.
        edited.setMenuItem(chat, true)
        edited.performClick()
        edited.findViewById<RelativeLayout>(R.id.btn_delete).performClick()
        // In edit mode, neither the tap on the widget nor the delete click reaches onClick.
        assertTrue(edited.clicked.isEmpty())
        assertEquals(listOf(chat), removed)
    }
}
