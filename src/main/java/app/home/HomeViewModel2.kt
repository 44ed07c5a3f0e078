package app.home

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.alarm.EorzeaClockData
import app.media.MenuType
import app.media.TimeLabelType
import app.menu.EorzeaClockOptionParam
import app.menu.HomeMenuButtonLayoutParam
import app.menu.MenuButtonOptionParam
import com.quanefen.sight.usecase.HomeClockUseCase
import com.quanefen.sight.usecase.TimeSource

/**
 * ホーム画面のViewModel: the menu pages, their badges and states, and the clocks on them.
 */
class HomeViewModel2 : ViewModel() {

    val clockUseCase = HomeClockUseCase(TimeSource())

    // ページ番号ごとのメニュー要素
    var pages: LinkedHashMap<Int, ArrayList<HomeMenuButtonLayoutParam>> = LinkedHashMap()

    // 時計ごとの表示 (menu id -> reading)
    private val clockStates = HashMap<String, ObservableField<EorzeaClockData>>()
    private val clockHandler = Handler(Looper.getMainLooper())
    private var clockRunning = false
    private val clockTick = object : Runnable {
        override fun run() {
            updateClock()
            clockHandler.postDelayed(this, 1000L)
        }
    }

    /** Sets the badge count of every button of [type] on every page. */
    fun setBadgeCount(count: Int, type: MenuType) {
        forEachOption(type) { it.badgeCount.set(count) }
    }

    /** Sets the operation status of every button of [type] on every page. */
    fun setMenuStatus(status: Int, type: MenuType) {
        forEachOption(type) { it.operationStatus.set(status) }
    }

    private fun forEachOption(type: MenuType, action: (MenuButtonOptionParam) -> Unit) {
        pages.values.forEach { page ->
            page.filter { it.menuType == type }.forEach { item -> (item.option as? MenuButtonOptionParam)?.let(action) }
        }
    }

    /** The reading shown by the clock [item]; null for an item without a clock option. */
    fun resolveClockState(item: HomeMenuButtonLayoutParam): ObservableField<EorzeaClockData>? {
        val option = item.option as? EorzeaClockOptionParam ?: return null
        val state = clockStates.getOrPut(item.id) { ObservableField() }
        state.set(clockUseCase.clockData(option.timezone.get() ?: TimeLabelType.LT))
        return state
    }

    /** Starts refreshing every clock each second; a second call does nothing. */
    fun startUpdateClock() {
        if (clockRunning) return
        clockRunning = true
        clockHandler.post(clockTick)
    }

    private fun updateClock() {
        pages.values.forEach { page -> page.filter { clockStates.containsKey(it.id) }.forEach { resolveClockState(it) } }
    }

    override fun onCleared() {
        clockHandler.removeCallbacks(clockTick)
        clockRunning = false
    }
}
