/*
 * Fills a HomeViewModel with two pages of menu buttons, then checks that a badge count and an
 * operation status reach every button of the matching type on any page and leave other types at
 * zero. It also checks that only a clock widget yields a clock state.
 */
package app.home

import app.media.MenuCategory
import app.media.MenuSubCategory
import app.media.MenuType
import app.media.TimeLabelType
import app.menu.EorzeaClockOptionParam
import app.menu.HomeMenuButtonLayoutParam
import app.menu.MenuButtonOptionParam
import androidx.databinding.ObservableField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeViewModelTest {

    /**
     * Each plain button carries a MenuButtonOptionParam built from its type's value, which is
     * where badgeCount and operationStatus are read below.
     */
    private fun button(id: String, type: MenuType) =
        HomeMenuButtonLayoutParam(id, type, MenuCategory.MENU, MenuSubCategory.FEATURE, MenuButtonOptionParam(type.value), 1, 1)

    @Test
    fun badgesAndStatesReachTheButtonsOfTheirTypeOnEveryPage() {
        val vm = HomeViewModel()
        val address = button("a", MenuType.ADDRESS)
        val address2 = button("a2", MenuType.ADDRESS)
        val item = button("i", MenuType.ITEM)
        val clock = HomeMenuButtonLayoutParam("c", MenuType.CLOCK, MenuCategory.WIDGET, MenuSubCategory.GAME,
            EorzeaClockOptionParam(ObservableField(TimeLabelType.ET)), 2, 2)
        // Placing the two address buttons on different pages shows that updates are not limited to
        // the first page.
        vm.pages = linkedMapOf(0 to arrayListOf(address, clock, item), 1 to arrayListOf(address2))

        // Three friends online: the address book buttons show 3.
        OnlineCountBadgeHandler(vm).invoke(listOf("c1", "c2", "c3"))
        vm.setMenuStatus(2, MenuType.ITEM)

        assertEquals(3, (address.option as MenuButtonOptionParam).badgeCount.get())
        assertEquals(3, (address2.option as MenuButtonOptionParam).badgeCount.get())
        assertEquals(0, (item.option as MenuButtonOptionParam).badgeCount.get())
        assertEquals(2, (item.option as MenuButtonOptionParam).operationStatus.get())
        assertEquals(0, (address.option as MenuButtonOptionParam).operationStatus.get())
        // The clock state's time text is two digits, a colon and two digits; an item button has no
        // clock state, so it gives null.
        assertTrue(vm.resolveClockState(clock)!!.get()!!.timeString.matches(Regex("\\d\\d:\\d\\d")))
        assertNull(vm.resolveClockState(item))
    }
}
