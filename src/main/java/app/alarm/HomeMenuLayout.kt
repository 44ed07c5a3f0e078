/*
 * Builds the grid geometry and menu placement for the home screen. On construction it loads the
 * master menu records once into a shared cache on GameDataCache and derives column count, cell
 * size and margins from display dimensions. buildRowMap reads the character's saved placement and
 * page count, writes a default placement from createDefaultLayout when none exists, and groups the
 * entries by page for display. createLayoutParams turns one entry's spans and category into
 * RecyclerView layout parameters using the margins computed in init.
 */
package app.alarm

import android.util.TypedValue
import android.view.ViewGroup
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import app.chat.serial.SightDatabaseHelper
import app.chat.stamp.ExtraRecordB
import app.db.dao2.CharacterStore
import app.db.dao2.SettingsDao
import app.dto.HomeGridMenu
import app.dto.HomeStyleSetting
import app.media.MenuCategory
import app.media.MenuSubCategory
import app.media.MenuType
import app.media.TimeLabelType
import app.menu.EorzeaClockOptionParam
import app.menu.HomeMenuButtonLayoutParam
import app.menu.MenuButtonOptionParam
import app.menu.SpacerOptionParam
import app.sqlcipher.ProtoUtil
import util.DBUtil
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.EditHomeSelectionHeader
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaAlarm
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeLayoutSpacer
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeSelectionButton
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider

/**
 * ホーム画面メニュー表示・配置パラメータオブジェクトクラス
 */
class HomeMenuLayout {

    // マスタ
    val extraRecords: List<ExtraRecordB>

    // 部品
    val widgetClassByButton: Map<MenuType, Class<out BaseCustomHomeWidget>> = mapOf(
        MenuType.SPACER_ROW_1 to HomeLayoutSpacer::class.java,
        MenuType.SPACER_ROW_2 to HomeLayoutSpacer::class.java,
        MenuType.SPACER_ROW_3 to HomeLayoutSpacer::class.java,
        MenuType.CLOCK to HomeEorzeaClock::class.java,
        MenuType.ALARM to HomeEorzeaAlarm::class.java,
        MenuType.CHAT to HomeMenuButton::class.java,
        MenuType.SCHEDULE to HomeMenuButton::class.java,
        MenuType.ADDRESS to HomeMenuButton::class.java,
        MenuType.FELLOWSHIP to HomeMenuButton::class.java,
        MenuType.ITEM to HomeMenuButton::class.java,
        MenuType.EXHIBIT to HomeMenuButton::class.java,
        MenuType.PURCHASE to HomeMenuButton::class.java,
        MenuType.VENTURE to HomeMenuButton::class.java,
        MenuType.LINK_LODESTONE to HomeMenuButton::class.java,
        MenuType.LINK_EORZEA_DB to HomeMenuButton::class.java,
        MenuType.LINK_COMMUNITY_FINDER to HomeMenuButton::class.java,
        MenuType.LINK_PLAY_GUIDE to HomeMenuButton::class.java,
        MenuType.LINK_RANKING to HomeMenuButton::class.java,
        MenuType.LINK_FORUM to HomeMenuButton::class.java,
        MenuType.LINK_ONLINE_STORE to HomeMenuButton::class.java,
        MenuType.LINK_MOG_STATION to HomeMenuButton::class.java
    )

    val widgetClassBySelection: Map<MenuSubCategory, Class<out BaseCustomHomeWidget>> = mapOf(
        MenuSubCategory.UNKNOWN to EditHomeSelectionHeader::class.java,
        MenuSubCategory.HEADING to EditHomeSelectionHeader::class.java,
        MenuSubCategory.FEATURE to HomeSelectionButton::class.java,
        MenuSubCategory.SHORTCUT to HomeSelectionButton::class.java,
        MenuSubCategory.SPACER to HomeLayoutSpacer::class.java
    )

    // 配置用行数
    val rowCount = 4

    // 配置用列数
    val columnCount: Int

    // 配置用セルサイズ
    val cellWidth: Int

    // 配置用サイドマージン
    val sideMargin: Int

    // 配置用ボトムマージン
    val bottomMargin: Int

    /**
     * コンストラクタ
     */
    init {
        val c = SightApplication.instance.applicationContext
        val tracker = GameDataCache.instance
        // The master rows are queried only while the shared cache is null, so every later instance
        // reuses the first result; if getInstance returns null, null is stored again and
        // extraRecords falls back to an empty list.
        if (tracker.extrasB == null) {
            val helper = DBUtil()
            val o = SightDatabaseHelper.getInstance(c, "sight.sqlite")
            val db = o?.let {
                val dbs = ProtoUtil.openDatabase(
                    it,
                    o.password,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                // endTransaction sits in finally so the transaction is closed even when query
                // throws, in which case setTransactionSuccessful is never reached.
                try {
                    val data = helper.query(dbs)
                    dbs.setTransactionSuccessful()
                    data
                } finally {
                    dbs.endTransaction()
                }
            }
            tracker.extrasB = db
        }
        extraRecords = tracker.extrasB ?: emptyList()

        // アプリのレンダリング領域のサイズを取得
        val resources = c.resources
        // アクションバー高さを引く
        val actionBarHeight: Float = SightApplication.instance.resources
            .getDimension(R.dimen.actionBarHeight)
        // ページインジケーター分の高さを引く
        val pageDotHeight: Float = SightApplication.instance.resources
            .getDimension(R.dimen.HomeMenuPageDotsHeight) + actionBarHeight
        // フッター分の高さを引く
        val footerHeight: Float = SightApplication.instance.resources
            .getDimension(R.dimen.HomeMenuFooterHeight) + pageDotHeight
        // ヘッダーの高さを引いたレンダリング高さを取得
        val deviceHeight = ((SightApplication.instance.cacheHits - footerHeight)
                / SightApplication.instance.resources.displayMetrics.density).toInt()
        // 表示領域の高さからレンダリングサイズを求める(dp)
        val dm = resources.displayMetrics
        // deviceHeight is truncated to whole dp before conversion, e.g. cacheHits 2400, footer
        // total 300 and density 3 give 2100 / 3 = 700 dp, so renderHeight is 700 × 3 = 2100 px.
        val renderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deviceHeight.toFloat(), dm).toInt()

        // ○行○列を判定(800dpが7行)
        columnCount = when {
            (deviceHeight <= 500) -> 4
            (deviceHeight <= 600) -> 5
            (deviceHeight <= 700) -> 6
            (deviceHeight <= 800) -> 7
            else -> 8
        }

        // セルの基本幅を取得
        var deviceWidth: Int = SightApplication.instance.retryCount
        // Horizontal padding is removed from both sides before splitting into rowCount (4) slots,
        // e.g. retryCount 1080 and padding 40 give (1080 − 80) / 4 = 250 px per slot.
        val padding = resources.getDimensionPixelSize(R.dimen.HomeMenuHorizontalMargin)
        deviceWidth -= padding * 2
        // cellWidth comes from the vertical space divided by columnCount, while width here only
        // feeds sideMargin; with the numbers above, 2100 / 6 gives a cellWidth of 350 px.
        val width = deviceWidth / rowCount

        // セルサイズを算出
        cellWidth = renderHeight / columnCount

        // サイドマージンを算出
        sideMargin = (width - resources.getDimensionPixelSize(R.dimen.HomeMenuButtonBaseSize)) / 2 -
                resources.getDimensionPixelSize(R.dimen.HomeBoundsMarginSize) + 1
        // ボトムマージンを算出
        bottomMargin = cellWidth - resources.getDimensionPixelSize(R.dimen.HomeMenuButtonHeight) -
                resources.getDimensionPixelSize(R.dimen.HomeBoundsMarginSize)
    }

    /**
     * ホーム画面メニューの初期配置を作成する
     */
    fun createDefaultLayout(): ArrayList<HomeGridMenu> {
        // 初期配置を配置
        // 5,6項目の場合は一段下にする
        // 7項目の場合は第２項目をはじめにスペーサとする
        // 8項目の場合は第３項目をはじめにスペーサとする
        var spacerCount = 0
        // The spacer, clock and alarm entries take orders 0, 1, 2 in sequence, so startIndex is
        // advanced after every add to keep orders contiguous, e.g. with 7 columns: SPACER_ROW_2 at
        // 0, CLOCK at 1, ALARM at 2 and features from 3; with 4 columns: CLOCK at 0 and features
        // from 1.
        var startIndex: Int
        var spacerType: MenuType? = null
        // Fewer than 5 columns adds no spacer, so spacerType stays null and the non-null assertion
        // below is reached only when spacerCount was set together with a type.
        when {
            (columnCount >= 8) -> {
                spacerCount = 1
                spacerType = MenuType.SPACER_ROW_3
            }
            (columnCount == 7) -> {
                spacerCount = 1
                spacerType = MenuType.SPACER_ROW_2
            }
            (columnCount == 5 || columnCount == 6) -> {
                spacerCount = 1
                spacerType = MenuType.SPACER_ROW_1
            }
        }
        val settings = ArrayList<HomeGridMenu>()
        startIndex = 0
        if (spacerCount > 0) {
            settings.add(HomeGridMenu(type = spacerType!!, order = startIndex, page = 0, timezone = null))
            startIndex++
        }
        // 時計の位置を決める
        settings.add(HomeGridMenu(type = MenuType.CLOCK, order = startIndex, page = 0, timezone = 1))
        // The clock is always created on page 0 with timezone 1, which buildRowMap later matches
        // against TimeLabelType values.
        startIndex++
        // アラームの位置を決める(6列以上)
        if (columnCount >= 6) {
            settings.add(HomeGridMenu(type = MenuType.ALARM, order = startIndex, page = 0, timezone = null))
            startIndex++
        }
        // Only master records whose subcategory parses to FEATURE are placed by default, in the
        // order they appear in extraRecords; every default entry lands on page 0.
        val menus = ArrayList<ExtraRecordB>()
        for (element in extraRecords) {
            if (MenuSubCategory.fromString(element.subCategory) == MenuSubCategory.FEATURE) {
                menus.add(element)
            }
        }
        // 機能メニューを順に配置する
        for (element in menus) {
            val type = MenuType.fromString(element.type)
            settings.add(HomeGridMenu(type = type, order = startIndex, page = 0, timezone = null))
            startIndex++
        }
        return settings
    }

    /**
     * メニュー表示パラメータを作成する
     */
    fun createLayoutParams(menuLayoutParam: HomeMenuButtonLayoutParam): RecyclerView.LayoutParams {
        // ボタンごとにレイアウトを調整
        // 一列の場合は左右マージンを除く
        val sideMargin = if (menuLayoutParam.columnSpanSize <= 1) 0 else this.sideMargin

        // 特定の種類は行スパン分の高さにし、下にマージンを付ける
        val height: Int
        // For menu types whose ordinal is 1 to 5, the view height plus its bottom margin equals
        // rowSpan cells, e.g. cellWidth 350, rowSpan 2 and bottomMargin 100 give height 600 with
        // margin 100, filling 700 px; the other types get one cell height and no margin.
        val bottomMargin: Int
        if (menuLayoutParam.menuType.ordinal in 1..5) {
            height = cellWidth * menuLayoutParam.rowSpanSize - this.bottomMargin
            bottomMargin = this.bottomMargin
        } else {
            height = cellWidth
            bottomMargin = 0
        }
        // ヘッダーだけ高さを低くする
        val h: Int = when (menuLayoutParam.subCategory) {
            // A HEADING entry replaces the computed height with the header dimension but keeps the
            // bottom margin chosen above.
            MenuSubCategory.HEADING -> SightApplication.instance.applicationContext.resources
                .getDimensionPixelSize(R.dimen.HomeAddMenuHeaderHeight)
            else -> height
        }
        val layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The WRAP_CONTENT height passed to the constructor is overwritten by h on the next line,
        // so only the width stays as MATCH_PARENT.
        layoutParams.setMargins(sideMargin, 0, sideMargin, bottomMargin)
        layoutParams.height = h
        return layoutParams
    }

    /**
     * メニューリストをマップオブジェクトにして取得する
     */
    fun buildRowMap(): LinkedHashMap<Int, ArrayList<HomeMenuButtonLayoutParam>> {
        // DBを取得
        val database = SightDatabaseProvider.getInstance().database
        val settingDao: SettingsDao = database.settingsDao()
        val characterId = SightApplication.instance.myCharacterId
        // ホーム画面をデータベースから取得
        // ない場合は初期メニューを作成する
        var settings = settingDao.getByKey(characterId)
        val styleDao: CharacterStore = database.characterStore()
        var pages = 0
        // A missing style record or a null totalPage both leave pages at 0.
        val style: HomeStyleSetting? = styleDao.findByCharacter(SightApplication.instance.myCharacterId)
        if (style != null) {
            pages = style.totalPage ?: 0
        }
        // 行設定がなく、配置設定もない場合は初期配置を作成する
        if (pages <= 0) {
            // A default placement is created and saved only when no page count is stored and the
            // character has no placement rows at all.
            if (settings.isEmpty()) {
                val data = createDefaultLayout()
                settingDao.insertAll(data)
                settings = data
            }
        }
        // ページ数は配置データにあわせる
        val maxPage = settingDao.countByKey(characterId) ?: 0
        // pages is raised to one more than countByKey's value and persisted whenever it is not
        // already larger, so after this point it is at least 1.
        if (pages <= maxPage) {
            pages = maxPage + 1
            styleDao.updateFlag(pages, characterId)
        }
        // ホーム画面にメニュー要素を配置する
        val rowMap: LinkedHashMap<Int, ArrayList<HomeMenuButtonLayoutParam>> = LinkedHashMap()
        for (element in settings) {
            val menuLayoutParam = HomeMenuButtonLayoutParam(
                element.id,
                element.type,
                MenuCategory.UNKNOWN,
                MenuSubCategory.UNKNOWN,
                null,
                1,
                1
            )
            // マスタから該当項目を検索する
            val footer: ExtraRecordB? = extraRecords.firstOrNull { m -> (m.type == element.type.value) }
            // Placement rows whose type has no matching master record are skipped, so they appear
            // neither in rowMap nor in any page count derived from it.
            if (footer == null) {
                continue
            }
            // マスタから項目情報を取得
            menuLayoutParam.columnSpanSize = footer.columnSpan
            menuLayoutParam.rowSpanSize = footer.rowSpan
            menuLayoutParam.category = MenuCategory.fromString(footer.category)
            menuLayoutParam.subCategory = MenuSubCategory.fromString(footer.subCategory)
            // パラメータ
            val type = MenuSubCategory.fromString(footer.subCategory)
            val title = footer.displayName
            // サブカテゴリの種類ごとにオプションを設定する
            when (type.ordinal) {
                1, 2 -> {
                    // A lookup result of -1 is turned into a null icon below, so the button is
                    // built without an icon resource.
                    val icon = ResourceUtil.ResourceHelper.getAttrResourceId(SightApplication.instance.activityLifecycleCallbacks?.currentActivity, footer.iconName)
                    val iconResource = when (icon) {
                        -1 -> null
                        else -> icon
                    }
                    val badge = footer.badgeCount
                    // A shortcut's url is the key of its link among the string defines: its type (LINK_LODESTONE, ...).
                    menuLayoutParam.option = MenuButtonOptionParam(
                        title,
                        iconResource,
                        badge, url = footer.type
                    )
                }
                // The stored timezone is matched against TimeLabelType values; a null timezone or
                // no match falls back to LT.
                3 -> {
                    val timezone = element.timezone
                    menuLayoutParam.option = timezone
                    val timezoneType = TimeLabelType.all.firstOrNull { type -> (timezone != null && type.value == timezone) }
                        ?: TimeLabelType.LT
                    menuLayoutParam.option =
                        EorzeaClockOptionParam(ObservableField(timezoneType))
                }
                // Spacer options carry only the master display name as their title.
                4 -> {
                    menuLayoutParam.option =
                        SpacerOptionParam(title)
                }
            }
            // すでにページが存在する場合はそのページに配置する
            val target: ArrayList<HomeMenuButtonLayoutParam>? = rowMap[element.page]
            if (target != null) {
                target.add(menuLayoutParam)
            } else {
                rowMap[element.page] = arrayListOf(menuLayoutParam)
            }
        }
        // ページ分ループする
        for (i in 0 until pages) {
            // すでにページが存在する場合はスルー
            if (rowMap[i] != null) {
                continue
            }
            // ページが存在しない場合は新規追加
            rowMap[i] = ArrayList()
        }
        return rowMap
    }
}
