/*
 * Drives an Android home-screen widget that shows a character's weekly delivery totals and their
 * progress with one chosen NPC. The provider hands every update to one shared WidgetRenderer held
 * in the companion object, so all per-widget state arrives through arguments. The renderer either
 * draws a SatisfactionWidgetDto cached in the local database, when the cached NPC matches the NPC
 * configured for that widget id, or starts an API request whose handler objects are built from the
 * same widget arguments. renderSatisfactionData fills one RemoteViews in a single pass: character
 * header, maintenance state, then warnings or totals and one of three NPC panels, then
 * layout-specific spacing. It ends by pushing the views to AppWidgetManager, and for titled NPCs
 * it renders the title text into a bitmap that is cached as a PNG file.
 */
package com.quanefen.sight.widget

import com.quanefen.sight.SightApplication
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import app.provider.BaseApiProvider
import app.provider.WidgetHeaderProvider
import app.compat.BaseAppWidgetProvider
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.Character
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import database.SightDatabaseProvider
import app.dto.SatisfactionWidgetDto
import app.media.FontCache
import app.database.GameDataLoader
import app.image.ImageUtil
import util.framework.init.TextConstants
import app.widget.SatisfactionWidgetDataParameter
import app.widget.SatisfactionWidgetProvider2
import app.widget.WidgetErrorHandler
import app.widget.WidgetParameter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.random.Random

/**
 * Widget provider whose update entry point and error-handler hook both resolve to instances kept
 * in the companion object.
 */
class SatisfactionWidgetProvider : BaseAppWidgetProvider() {

    /**
     * Returns the same companion instance that WidgetRenderer.getCharacterCache returns, so the
     * provider and its renderer share one handler object.
     */
    override val remover: WidgetErrorHandler
        get() = satisfactionHelper

    /**
     * Forwards straight to the companion renderer, so every widget id of this provider is served
     * by one WidgetRenderer instance.
     */
    override fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        appWidgetOptions: Boolean
    ) {
        widgetRenderer.updateWidgetLayout(context, appWidgetManager, appWidgetId, appWidgetOptions)
    }

    /**
     * Renderer for the satisfaction layout; most overrides below only call super, and the real
     * work is in loadSatisfactionWidget, updateWithCharacter, renderWidget and
     * renderSatisfactionData.
     */
    class WidgetRenderer : WidgetUpdater {

        /**
         * Scales a 3000 ms base by a random factor in [80, 120) percent, giving a delay in [2400,
         * 3600) ms; for example nextDouble returning 95.0 gives 3000 * 95.0 * 0.01 = 2850 ms.
         */
        fun randomRefreshDelay(): Long {
            // 在 80% - 120% 范围内随机
            return (3000L * Random.nextDouble(80.0, 120.0) * 0.01).toLong()
        }

        fun loadSatisfactionWidget(appWidgetId: Int, manager: AppWidgetManager, context: Context, views: RemoteViews, characterId: String, layoutType: String) {
            // Reads the NPC configured for this widget from the item row keyed by the widget id as
            // a string; a missing row or config falls back to 0, and that 0 is then used both in
            // the request and in the parameter object.
            val npcId = SightDatabaseProvider.getInstance().getDatabase().itemDao().getByCid(appWidgetId.toString())?.config?.displayNpcId ?: 0
            val satisfactionWidgetParameter = SatisfactionWidgetDataParameter(characterId, npcId)
            // The factory result is force-unwrapped, so a null instance for this name and version
            // throws before any request is built.
            val apiClient = WidgetHeaderProvider.FACTORY.getInstance("satisfaction", "1.0.0")!!
            // Arguments are positional: the request lambda that receives the headers and calls
            // getNpcSatisfaction, a null, the response handler, the error handler,
            // ScripNoOpAction, two flags and the login-required action; the three handler objects
            // each receive this widget's id, manager, views and layout type.
            val provider = BaseApiProvider.ApiRequestData(
                { headers: Map<String, String> -> SightApplication.instance.widgetApiService.getNpcSatisfaction(headers, characterId, npcId.toString()) },
                null,
                SatisfactionResponseHandler(characterId, npcId, context, manager, appWidgetId, views, layoutType),
                SatisfactionErrorHandler(satisfactionWidgetParameter, context, manager, appWidgetId, views, layoutType, characterId),
                ScripNoOpAction,
                true,
                false,
                SatisfactionLoginRequiredAction(satisfactionWidgetParameter, context, manager, appWidgetId, views, layoutType)
            )
            apiClient.launchRequest(provider)
        }

        /**
         * Always takes the network path; the cache check lives in updateWithCharacter and
         * renderWidget.
         */
        override fun updateCharacterWidget(appWidgetId: Int, manager: AppWidgetManager, context: Context, views: RemoteViews, characterId: String, layoutType: String) {
            loadSatisfactionWidget(appWidgetId, manager, context, views, characterId, layoutType)
        }

        override fun getCharacterCache(): WidgetErrorHandler = satisfactionHelper

        /**
         * Decides between drawing cached data and fetching again, using the parameter object
         * carried by the widget's error-handling path.
         */
        override fun updateWithCharacter(
            context: Context,
            manager: AppWidgetManager,
            appWidgetId: Int,
            characterCache: WidgetParameter,
            views: RemoteViews,
            layoutType: String
        ) {
            // Any parameter of another WidgetParameter type ends the update here without touching
            // the views.
            if (characterCache !is SatisfactionWidgetDataParameter) return
            val db = SightDatabaseProvider.getInstance().getDatabase()
            val widgetNpcId = db.itemDao().getByCid(appWidgetId.toString())?.config?.displayNpcId
            val characterId = characterCache.characterId
            val cached = db.satisfactionDao().getList(characterCache.npcId, characterId)
            // Cache is used only if a row exists, the widget has a configured NPC, and that NPC
            // equals the parameter's; for example a widget now set to NPC 5 with a parameter for
            // NPC 3 falls through to a fresh request.
            if (cached != null && widgetNpcId != null && characterCache.npcId == widgetNpcId) {
                renderSatisfactionData(appWidgetId, manager, context, views, cached, layoutType)
            } else {
                updateCharacterWidget(appWidgetId, manager, context, views, characterId, layoutType)
            }
        }

        override fun updateWidget(appWidgetId: Int, appWidgetManager: AppWidgetManager, views: RemoteViews) {
            super.updateWidget(appWidgetId, appWidgetManager, views)
        }

        /**
         * Replaces the whole widget with the initial layout, discarding whatever was in any
         * RemoteViews built earlier.
         */
        override fun showNoCharacter(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_satisfaction_initial)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        override fun bindCharacter(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, character: Character?, imageCacheVersion: Long?, views: RemoteViews, layoutType: String) {
            super.bindCharacter(context, appWidgetManager, appWidgetId, character, imageCacheVersion, views, layoutType)
        }

        override fun localizeContext(context: Context): Context = super.localizeContext(context)

        /**
         * Shows the warning area and hides both the NPC progress block and the weekly total block,
         * so only the warning is visible.
         */
        override fun hideMaintenance(views: RemoteViews) {
            views.setViewVisibility(R.id.view_warning, VISIBLE)
            views.setViewVisibility(R.id.view_npc_progress, GONE)
            views.setViewVisibility(R.id.view_weekly_total, GONE)
        }

        override fun showMaintenanceIcon(maintenance: String, views: RemoteViews) = super.showMaintenanceIcon(maintenance, views)

        override fun setWorldVisibility(msg: String, views: RemoteViews) = super.setWorldVisibility(msg, views)

        override fun partiallyUpdateWidget(appWidgetId: Int, appWidgetManager: AppWidgetManager, views: RemoteViews) = super.partiallyUpdateWidget(appWidgetId, appWidgetManager, views)

        override fun updateMaintenanceView(context: Context, views: RemoteViews, maintenance: String?, layoutType: String) = super.updateMaintenanceView(context, views, maintenance, layoutType)

        override fun bindCharacterState(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, character: Character?, imageCacheVersion: Long?, lastUpdateTimeStr: String?, views: RemoteViews, activeCharacterId: String, layoutType: String)
            = super.bindCharacterState(context, appWidgetManager, appWidgetId, character, imageCacheVersion, lastUpdateTimeStr, views, activeCharacterId, layoutType)

        override fun showWarningInfo(context: Context, views: RemoteViews, maintenance: String) {
            super.showWarningInfo(context, views, maintenance)
        }

        /**
         * Same cache test as updateWithCharacter, but the fallback shows maintenance and error
         * info instead of fetching; both branches end by pushing the views.
         */
        fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, parameter: SatisfactionWidgetDataParameter, views: RemoteViews, layoutType: String, maintenance: String?) {
            val db = SightDatabaseProvider.getInstance().getDatabase()
            val widgetNpcId = db.itemDao().getByCid(appWidgetId.toString())?.config?.displayNpcId
            val characterId = parameter.characterId
            val cached = db.satisfactionDao().getList(parameter.npcId, characterId)
            // renderSatisfactionData already calls updateWidget at its end, so this branch pushes
            // the same views twice.
            if (cached != null && widgetNpcId != null && parameter.npcId == widgetNpcId) {
                renderSatisfactionData(appWidgetId, appWidgetManager, context, views, cached, layoutType)
                updateWidget(appWidgetId, appWidgetManager, views)
            } else {
                updateMaintenanceView(context, views, maintenance, layoutType)
                showErrorInfo(context, views, maintenance)
                updateWidget(appWidgetId, appWidgetManager, views)
            }
        }

        /**
         * Fills every section from the DTO; the caller's RemoteViews is mutated in place and sent
         * to the manager at the very end, whichever branch ran.
         */
        fun renderSatisfactionData(appWidgetId: Int, manager: AppWidgetManager, context: Context, views: RemoteViews, dto: SatisfactionWidgetDto, layoutType: String) {
            val d = dto.data

            // Character header and maintenance state are applied before the warning check, so they
            // are shown even when a warning replaces the body.
            bindCharacter(context, manager, appWidgetId, d.character, d.lastUpdatedAt, views, layoutType)
            updateMaintenanceView(context, views, dto.maintenance, layoutType)
            // Any of these three warning keys shows only the warning; the totals and NPC sections
            // are left as they were in the passed views.
            when (dto.warning) {
                "widget_error_need_update",
                "widget_error_need_account_change",
                "widget_error_need_login" -> {
                    showWarningInfo(context, views, dto.warning)
                }
                else -> {
                    // 週間納品総数
                    views.setTextViewText(R.id.txt_weekly_total, ResourceUtil.getString(context, "widget_view_delivery_count_total", null))
                    val weekly = d.total.weekly
                    views.setTextViewText(R.id.txt_weekly_remaining, weekly.remaining.toString())
                    views.setTextViewText(R.id.txt_weekly_max, weekly.max.toString())
                    // 納品回数上限到達時には色を変える
                    if (weekly.remaining < weekly.max) {
                        views.setTextColor(
                            R.id.txt_weekly_remaining,
                            ContextCompat.getColor(
                                context,
                                ResourceUtil.getResourceId("color", SettingUtil.getString("app_skin", "Param00") + "ThemeWhiteColor")
                            )
                        )
                    } else {
                        views.setTextColor(
                            R.id.txt_weekly_remaining,
                            ContextCompat.getColor(
                                context,
                                ResourceUtil.getResourceId("color", SettingUtil.getString("app_skin", "Param00") + TextConstants.LIMIT_REACHED_COLOR_SUFFIX)
                            )
                        )
                    }
                    // Weekly totals are shown whenever no warning key matched, even when the NPC
                    // block below ends in the invalid-NPC warning.
                    views.setViewVisibility(R.id.view_weekly_total, VISIBLE)
                    val npc = d.npc
                    // NPC 情報が無い場合はエラー表示
                    if (npc != null) {
                        // NPC
                        views.setViewVisibility(R.id.view_npc_progress, VISIBLE)
                        // Hides the warning area that hideMaintenance or an earlier warning may
                        // have made visible.
                        views.setViewVisibility(R.id.view_warning, GONE)
                        // NPC アイコン
                        ImageUtil.getBitmap(context, npc.icon, false, NpcBitmapHandler(appWidgetId, manager, views))
                        // NPC 名
                        val npcName = GameDataLoader.loadSatisfactionNpcs().find { it.key == npc.id }?.getLocalizedName() ?: ""
                        views.setTextViewText(R.id.txt_npc_name, npcName)
                        // 週間 NPC 達成度
                        views.setTextViewText(R.id.txt_weekly_npc, ResourceUtil.getString(context, "widget_view_delivery_count_npc", null))
                        val npcWeekly = npc.weekly
                        views.setTextViewText(R.id.txt_npc_weekly_remaining, npcWeekly.remaining.toString())
                        views.setTextViewText(R.id.txt_npc_weekly_max, npcWeekly.max.toString())
                        // 信頼度・称号
                        val currentAchievement = npc.achievement
                        // Picks the panel: no achievement means trust is still being raised; an
                        // achievement whose masterpiece title for the character's sex (0 when
                        // unknown) is empty means trusted; a non-empty title means titled.
                        val state = when {
                            currentAchievement == null -> {
                                "on_progress"
                            }
                            SatisfactionWidgetProvider2.getMasterpieceTitle(d.character.sex ?: 0, currentAchievement.title).isEmpty() -> {
                                "trusted"
                            }
                            else -> {
                                "titled"
                            }
                        }
                        when (state) {
                            "on_progress" -> {
                                // Runs only when satisfaction data exists; with none, the three
                                // panels keep the visibility they had.
                                npc.satisfaction?.also { satisfaction ->
                                    views.setViewVisibility(R.id.view_satisfaction_complete,
                                        GONE
                                    )
                                    views.setViewVisibility(
                                        R.id.view_satisfaction_achievement,
                                        GONE
                                    )
                                    views.setViewVisibility(R.id.view_satisfaction_trust,
                                        VISIBLE
                                    )
                                    // 信頼度値
                                    views.setTextViewText(R.id.txt_satisfaction_point, satisfaction.point.toString())
                                    views.setTextViewText(R.id.txt_satisfaction_point_max, satisfaction.pointMax.toString())
                                    // Percent is point / pointMax * 100 in float, truncated; e.g.
                                    // point 30 of max 120 gives 25. A pointMax of 0 yields
                                    // infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
                                    views.setProgressBar(R.id.progress_satisfaction_point,
                                        100,
                                        (satisfaction.point.toFloat() / satisfaction.pointMax * 100).toInt(),
                                        false
                                    )
                                    // 信頼度ランク
                                    List(5) { (it + 1) }.forEach { trustRank ->
                                        // 現在のランク以下は星を灯す
                                        val source = if (satisfaction.rank >= trustRank) {
                                            R.drawable.widget_satisfaction_icon_heart_on
                                        } else {
                                            R.drawable.widget_satisfaction_icon_heart_off
                                        }
                                        // Ranks 1 to 5 map to the five heart images, so the null
                                        // branch is never reached; a rank of 3 lights hearts 1 to
                                        // 3 and leaves 4 and 5 off.
                                        val id = when(trustRank) {
                                            1 -> R.id.img_trust_rank_1
                                            2 -> R.id.img_trust_rank_2
                                            3 -> R.id.img_trust_rank_3
                                            4 -> R.id.img_trust_rank_4
                                            5 -> R.id.img_trust_rank_5
                                            else -> null
                                        }
                                        if (id != null) {
                                            views.setImageViewResource(id, source)
                                        }
                                    }
                                }
                            }
                            "trusted" -> {
                                // Always non-null here, since state "trusted" is only chosen when
                                // achievement is present.
                                npc.achievement?.also { achievement ->
                                    views.setViewVisibility(R.id.view_satisfaction_complete, GONE)
                                    views.setViewVisibility(R.id.view_satisfaction_achievement, VISIBLE)
                                    views.setViewVisibility(R.id.view_satisfaction_trust, GONE)
                                    // 秘伝達成数
                                    views.setTextViewText(R.id.txt_achievement_count, achievement.count.toString())
                                    views.setTextViewText(R.id.txt_achievement_count_max, achievement.countMax.toString())
                                    // Same truncating percent as the trust bar, e.g. count 4 of
                                    // countMax 10 gives 40.
                                    views.setProgressBar(R.id.progress_achievement_count,
                                        100,
                                        (achievement.count.toFloat() / achievement.countMax * 100).toInt(),
                                        false)
                                    // 秘伝称号ランク
                                    val rank = achievement.rank
                                    // Slots 1 to 5 use rank icons and slot 6 uses the title icon;
                                    // each slot is lit when the achievement's rank collection
                                    // contains its number, e.g. ranks [1, 2, 6] light the first
                                    // two rank icons and the title icon.
                                    List(6){ (it + 1) }.forEach { index ->
                                        // 達成済みのランクを灯す
                                        val source = if (rank.contains(index)) {
                                            if (index >= 6) {
                                                R.drawable.widget_satisfaction_icon_title_on
                                            } else {
                                                R.drawable.widget_satisfaction_icon_rank_on
                                            }
                                        } else {
                                            if (index >= 6) {
                                                R.drawable.widget_satisfaction_icon_title_off
                                            } else {
                                                R.drawable.widget_satisfaction_icon_rank_off
                                            }
                                        }
                                        val id = when(index) {
                                            1 -> R.id.img_achievement_rank_1
                                            2 -> R.id.img_achievement_rank_2
                                            3 -> R.id.img_achievement_rank_3
                                            4 -> R.id.img_achievement_rank_4
                                            5 -> R.id.img_achievement_rank_5
                                            6 -> R.id.img_achievement_rank_6
                                            else -> null
                                        }
                                        if (id != null) {
                                            views.setImageViewResource(id, source)
                                        }
                                    }
                                }
                            }
                            "titled" -> {
                                // Safe to force-unwrap because "titled" is only chosen when
                                // achievement is non-null.
                                val title = npc.achievement!!.title

                                views.setViewVisibility(R.id.view_satisfaction_complete, VISIBLE)
                                views.setViewVisibility(R.id.view_satisfaction_achievement, GONE)
                                views.setViewVisibility(R.id.view_satisfaction_trust, GONE)

                                // 称号
                                val masterpieceTitle = SatisfactionWidgetProvider2.getMasterpieceTitle(
                                    d.character.sex ?: 0,
                                    title
                                )

                                // Yields the title bitmap, or null when the title is empty or the
                                // computed pixel size is not positive.
                                val titleBitmap = run {
                                    if (masterpieceTitle.isNotEmpty()) {
                                        // Large layouts use a 160 x 28 dp box and the rest 100 x
                                        // 20 dp; at density 2.0 a wide widget gets 320 x 56 px.
                                        val rawWidth = if (layoutType == "tall" || layoutType == "wide" || layoutType == "large") 160 else 100
                                        val rawHeight = if (layoutType == "tall" || layoutType == "wide" || layoutType == "large") 28 else 20
                                        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawWidth.toFloat(), context.resources.displayMetrics).toInt()
                                        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawHeight.toFloat(), context.resources.displayMetrics).toInt()

                                        if (width <= 0 || height <= 0) {
                                            return@run null
                                        }

                                        // キャッシュファイル名
                                        val srcFont = "${title}_${SettingUtil.getAppLanguage()}_${d.character.sex ?: 0}_${width}_${height}"

                                        // The cache file name joins title, app language, sex and
                                        // pixel size, so another density or language makes a
                                        // separate file; a file that fails to decode gives null
                                        // and is redrawn below.
                                        val file = File(context.cacheDir, srcFont)
                                        var newBitmap: Bitmap? = null
                                        if (file.exists()) {
                                            newBitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                                        }
                                        if (newBitmap == null) {
                                            // Text size equals the box height in pixels, so one
                                            // line fills roughly the nominal height and wrapping
                                            // grows the bitmap downward.
                                            val font = FontCache.loadFont(context, context.getString(R.string.font_trump))
                                            val denyColor = ResourceUtil.getColor(context, "ThemeWhiteColor")
                                            val shadow = ResourceUtil.getColor(context, "WidgetSatisfactionTitleShadowColor")
                                            val baseSize = height.toFloat()
                                            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                                typeface = font
                                                textSize = baseSize
                                                color = denyColor
                                                // The shadow is applied only when the shadow color
                                                // lookup returns a value.
                                                shadow?.also {
                                                    setShadowLayer(4f, 0f, 0f, it)
                                                    setShadowLayer(8f, 0f, 0f, it)
                                                }
                                            }

                                            // 改行済みの行
                                            val lines = mutableListOf<String>()

                                            // 一時的な文字列 [分割されたもの]
                                            var partedString = ""

                                            // Split into a mutable list because an oversized
                                            // compound word may insert its second half back into
                                            // the list.
                                            val splitList = masterpieceTitle.split(TextConstants.TITLE_SEPARATOR).toMutableList()

                                            var index = 0
                                            // Greedy wrap: words are joined with the separator
                                            // while the measured width fits; when the next word
                                            // would overflow, the current line is stored and the
                                            // word starts a new one. A word alone wider than the
                                            // box flushes the current line and goes on its own
                                            // line, or is split first if it is listed below.
                                            while (index < splitList.size) {
                                                val text = splitList[index]

                                                val splitMeasureWidth = textPaint.measureText(text)
                                                if (splitMeasureWidth > width) {
                                                    if (partedString.isNotEmpty()) {
                                                        lines.add(partedString)
                                                        partedString = ""
                                                    }

                                                    // Known long compounds and where to break them; any
                                                    // other oversized word is kept whole and may
                                                    // overflow the box width.
                                                    val localSplitWords = mapOf(
                                                        Pair("Bildungsbeförworterin", listOf("Bildungs", "beförworterin")),
                                                        Pair("Bildungsbeförworter", listOf("Bildungs", "beförworter")),
                                                    )

                                                    val localSplit = if (localSplitWords.containsKey(text)) {
                                                        localSplitWords[text]!!
                                                    } else {
                                                        listOf(text)
                                                    }

                                                    if (localSplit.size > 1) {
                                                        // The first half gets the word-break suffix and
                                                        // becomes its own line.
                                                        val firstPart = localSplit[0] + TextConstants.WORD_BREAK_SUFFIX
                                                        val secondPart = localSplit[1]

                                                        lines.add(firstPart)
                                                        // Inserting at the advanced index makes the second
                                                        // half the very next word, so it can share a line
                                                        // with following words.
                                                        index++
                                                        splitList.add(index, secondPart)
                                                    } else {
                                                        lines.add(text)
                                                        index++
                                                    }
                                                    continue
                                                }

                                                val connector = if (partedString.isEmpty()) {
                                                    text
                                                } else {
                                                    // 連結
                                                    "${partedString}${TextConstants.TITLE_SEPARATOR}${text}"
                                                }

                                                // Because oversized single words were handled above,
                                                // partedString is never empty when it is flushed
                                                // here.
                                                if (textPaint.measureText(connector) <= width) {
                                                    partedString = connector
                                                } else {
                                                    lines.add(partedString)
                                                    partedString = text
                                                }
                                                index++
                                            }

                                            if (partedString.isNotEmpty()) {
                                                lines.add(partedString)
                                            }

                                            val metrics = textPaint.fontMetrics
                                            // Line pitch is 90% of the font's full height and 10%
                                            // is added once at the end; e.g. textHeight 60 gives
                                            // lineHeight 54, and two lines give 2 * 54 + 6 = 114
                                            // px.
                                            val textHeight = (metrics.bottom - metrics.top).toDouble()
                                            val lineHeight = (0.9 * textHeight).toInt()
                                            val totalHeight = lines.size * lineHeight + (textHeight * 0.1).toInt()

                                            newBitmap = if (width > 0 && totalHeight > 0) {
                                                Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888).apply {
                                                    val canvas = Canvas(this)
                                                    // Each line is centered by its measured width; a
                                                    // line wider than the box gets a negative x and is
                                                    // clipped at both edges.
                                                    var y = -metrics.ascent // ベースラインから描画開始
                                                    lines.forEach { line ->
                                                        val x = (width - textPaint.measureText(line)) / 2
                                                        canvas.drawText(line, x, y, textPaint)
                                                        y += lineHeight
                                                    }
                                                }
                                            } else null

                                            // 作った画像を保存
                                            if (newBitmap != null) {
                                                // Saved as PNG under the same key so later renders
                                                // skip drawing; a write failure is only printed and
                                                // the in-memory bitmap is still used.
                                                val imageFile = File(context.cacheDir, srcFont)
                                                try {
                                                    FileOutputStream(imageFile).also {
                                                        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                                                        it.flush()
                                                        it.close()
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                        // 作った称号テキスト画像
                                        newBitmap
                                    } else {
                                        null
                                    }
                                }
                                views.setImageViewBitmap(R.id.img_npc_title, titleBitmap)
                            }
                        }

                        // 称号粉飾
                        if (state == "titled") {
                            // The titled state swaps in the complete background and the
                            // complete-style bottom background, set through the
                            // "setBackgroundResource" method call on view_npc_supply; every other
                            // state restores the trust-style bottom.
                            views.setViewVisibility(R.id.bg_satisfaction_complete, VISIBLE)
                            views.setInt(
                                R.id.view_npc_supply,
                                "setBackgroundResource",
                                R.drawable.bg_widget_satisfaction_complete_bottom
                            )
                        } else {
                            views.setViewVisibility(R.id.bg_satisfaction_complete, GONE)
                            views.setInt(
                                R.id.view_npc_supply,
                                "setBackgroundResource",
                                R.drawable.bg_widget_satisfaction_trust_bottom
                            )
                        }

                        // -- レイアウトに対する個別処理 --
                        // レイアウト毎の進捗情報の背景高さ補正
                        when (layoutType) {
                            "tall", "wide" -> {
                                views.setViewVisibility(R.id.view_npc_progress_padding_tall, VISIBLE)
                                views.setViewVisibility(R.id.view_npc_progress_padding_large, GONE)
                                views.setViewVisibility(R.id.view_npc_image_padding_tall, VISIBLE)
                                views.setViewVisibility(R.id.view_npc_image_padding_large, GONE)
                            }
                            "large" -> {
                                views.setViewVisibility(
                                    R.id.view_npc_progress_padding_tall,
                                    GONE
                                )
                                views.setViewVisibility(
                                    R.id.view_npc_progress_padding_large,
                                    VISIBLE
                                )
                                views.setViewVisibility(R.id.view_npc_image_padding_tall, GONE)
                                views.setViewVisibility(R.id.view_npc_image_padding_large, VISIBLE)
                            }
                            else -> {
                                views.setViewVisibility(
                                    R.id.view_npc_progress_padding_tall,
                                    GONE
                                )
                                views.setViewVisibility(
                                    R.id.view_npc_progress_padding_large,
                                    GONE
                                )
                                views.setViewVisibility(R.id.view_npc_image_padding_tall, GONE)
                                views.setViewVisibility(R.id.view_npc_image_padding_large, GONE)
                            }
                        }
                        // small / slim では分母を表示しない
                        if (layoutType == "small" || layoutType == "slim") {
                            views.setViewVisibility(R.id.txt_achievement_count_denominator, GONE)
                            views.setViewVisibility(R.id.txt_satisfaction_point_denominator, GONE)
                        } else {
                            views.setViewVisibility(R.id.txt_achievement_count_denominator, VISIBLE)
                            views.setViewVisibility(R.id.txt_satisfaction_point_denominator,
                                VISIBLE
                            )
                        }
                    } else {
                        // A response without NPC data shows this warning key instead of the NPC
                        // panels.
                        showWarningInfo(context, views, "widget_error_satisfaction_invalid")
                    }
                }
            }
            // Sends the fully updated views to the manager for this widget id in every branch.
            updateWidget(appWidgetId, manager, views)
        }
    }

    companion object {

        /**
         * Single instances shared by every widget of this provider in the process; the provider's
         * remover and the renderer's getCharacterCache both return satisfactionHelper.
         */
        val satisfactionHelper = SatisfactionWidgetProvider2()

        val widgetRenderer = WidgetRenderer()

        var updateCounter = 0
    }
}
