package app.home

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alarm.HomeMenuLayout
import app.alarm.EorzeaClockData
import app.alarm.AlarmNotificationHelper
import app.dto.EorzeaAlarm
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider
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
class HomeViewModel : ViewModel() {

    val clockUseCase = HomeClockUseCase(TimeSource())

    // ページ番号ごとのメニュー要素
    var pages: LinkedHashMap<Int, ArrayList<HomeMenuButtonLayoutParam>> = LinkedHashMap()

    // 文字色・ボタン色・壁紙 (the character's HomeStyleSetting)
    val theme = ObservableField<String>()
    val style = ObservableField<String>()
    val isDefaultBackground = MutableLiveData<Boolean>()
    val backgroundUrl = MutableLiveData<String>()

    // アラーム: the next alarm to ring (the active one with the earliest reserve time) and its
    // category icon's image resource, shown by the alarm tile
    val currentDetail = ObservableField<EorzeaAlarm>()
    val notificationCount = ObservableField<Int>()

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

    /** Reloads the menu pages from the stored home menu layout. */
    fun refresh() {
        pages = HomeMenuLayout().buildRowMap()
        loadNextAlarm()
    }

    /** Reads the character's active alarms and keeps the one that rings first; none clears the tile. */
    fun loadNextAlarm() {
        val cid = SightApplication.instance.getCharacterId()
        val next = cid?.let { SightDatabaseProvider.getInstance().getDatabase().characterDao().getTasks(it) }
            ?.minByOrNull { it.reserveTime }
        currentDetail.set(next)
        notificationCount.set(next?.let { AlarmNotificationHelper.getCategoryIconResId(it.category, SightApplication.instance) } ?: 0)
    }

    /** Clocks run only while the screen is shown. */
    fun startPolling() = startUpdateClock()

    fun stopPolling() {
        clockHandler.removeCallbacks(clockTick)
        clockRunning = false
    }

    private fun updateClock() {
        pages.values.forEach { page -> page.filter { clockStates.containsKey(it.id) }.forEach { resolveClockState(it) } }
    }

    override fun onCleared() {
        clockHandler.removeCallbacks(clockTick)
        clockRunning = false
    }
}
