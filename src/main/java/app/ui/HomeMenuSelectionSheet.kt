/*
 * Builds a bottom sheet whose tabbed pages list the home-menu entries a user can pick. When the
 * view is created, it loads the character details and groups the HomeMenuLayout records by
 * category into an insertion-ordered map of button layout params, where each subcategory may begin
 * with a heading row. That map goes to a pager adapter, and the tabs are linked to its pages.
 * Selecting a page shows or hides the content layout and records the page's type as seen, and the
 * sheet is then forced to full screen height and expanded. The binding is only valid between
 * onCreateView and onDestroyView.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.alarm.HomeMenuLayout
import app.databinding.TabPagerBinding
import app.home.CharacterDetailViewModel
import app.listeners.ViewClickDispatcher
import app.media.MenuCategory
import app.media.MenuSubCategory
import app.media.MenuType
import app.menu.HomeMenuButtonLayoutParam
import app.menu.MenuButtonOptionParam
import app.menu.SelectionHeaderOptionParam
import app.menu.SpacerOptionParam
import app.ui.adapter.HomeMenuSelectionAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

/**
 * ホームメニュー選択ボトムシート
 *
 * <p>カテゴリごとのタブでメニュー項目を選択できる。</p>
 *
 * @param selectionListener 選択結果コールバック
 */
class HomeMenuSelectionSheet(
    private val selectionListener: BaseCustomHomeWidget.OnSelectionItemClickListener? = null
) : BottomSheetDialogFragment() {

    /**
     * The second page, where the content layout is shown, is INITIAL_STATE + 1.
     */
    companion object {
        /**
         * 先頭ページの位置
         */
        private const val INITIAL_STATE = 0
    }

    /**
     * ビューバインディング
     */
    private var binding: TabPagerBinding? = null

    /**
     * アダプターに渡すコンテキスト
     */
    private val sheetContext: Context by lazy { requireContext() }

    /**
     * キャラクター詳細のビューモデル
     */
    private val viewModel: CharacterDetailViewModel by viewModels()

    /**
     * メニュー配置データ
     */
    private val dataHolder = HomeMenuLayout()

    private val pageScrollStateCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * ビュー生成します。
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return ビュー
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = TabPagerBinding.inflate(inflater, container, false).let {
        // The binding is kept so that onViewCreated and the page-change callback can reach the
        // views later.
        binding = it
        it.root
    }

    /**
     * ビューを破棄します。
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // After this the view hierarchy can be freed while the fragment lives on, so any binding!!
        // access must happen only while the view exists or it throws NullPointerException.
        binding = null
    }

    /**
     * スタイル
     */
    override fun getTheme(): Int {
        // Returns this style resource so the dialog is created with it.
        return R.style.CustomBottomSheetDialog
    }

    /**
     * 閉じたときのコールバック
     */
    var dismissCallback: DismissCallback? = null

    /**
     * 閉じたときのコールバック
     */
    interface DismissCallback {
        /**
         * 閉じたときに呼ばれます
         */
        fun onDismissed()
    }

    /**
     * 閉じられたときにコールバックを呼びます。
     *
     * @param dialog ダイアログ
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The base dismissal runs first. A null callback means no one is notified.
        dismissCallback?.onDismissed()
    }

    /**
     * 表示したときの処理を行います。
     *
     * @param view View
     * @param savedInstanceState Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is also handed to the adapter, so its pages can read the loaded details.
        viewModel.loadCharacterDetails(SightApplication.instance.myCharacterId)

        //データ
        val homeMenuLayoutEntries = dataHolder.extraRecords
        // The current activity may be null. It is only used to resolve icon attributes below.
        val currentActivity = SightApplication.instance.activityLifecycleCallbacks?.currentActivity
        // This value becomes the column span of heading rows, so a heading fills the full grid
        // width.
        val maxColumns = dataHolder.rowCount

        // A linked map keeps insertion order, so tab position i matches the i-th key that the tab
        // labeller reads with elementAtOrNull.
        val sectionsData = linkedMapOf<String, MutableList<HomeMenuButtonLayoutParam>>()
        // distinct keeps first-occurrence order, so categories A, B, A, C give tabs A, B, C. Blank
        // categories are dropped by the filter below and never get a tab.
        val sectionKeys = homeMenuLayoutEntries.map { it.category }.distinct()

        sectionsData.putAll(
            sectionKeys
                .filter { it.isNotEmpty() }
                .associateWith { sectionKey ->
                    val layoutParamList = mutableListOf<HomeMenuButtonLayoutParam>()
                    // Each section rescans every record, so the work grows with sections times
                    // records.
                    val entriesInSection = homeMenuLayoutEntries.filter { it.category == sectionKey }
                    // Subcategories appear in the order of their first record within this section.
                    val subCategoryKeys = entriesInSection.map { it.subCategory }.distinct()

                    subCategoryKeys.forEach { subCategoryValue ->
                        val menuSubCategory = MenuSubCategory.fromString(subCategoryValue)

                        // Only FEATURE and SHORTCUT get a heading, and its key string is passed to
                        // SelectionHeaderOptionParam. Spacer and unrecognised subcategories get
                        // none.
                        val headerTitle = when (menuSubCategory) {
                            MenuSubCategory.FEATURE -> "home_custom_section_feature"
                            MenuSubCategory.SHORTCUT -> "home_custom_section_shortcut"
                            MenuSubCategory.SPACER -> ""
                            else -> ""
                        }
                        if (headerTitle.isNotEmpty()) {
                            // A heading row has an empty id and UNKNOWN type, spans maxColumns
                            // wide and takes one row.
                            layoutParamList.add(
                                HomeMenuButtonLayoutParam(
                                    id = "",
                                    menuType = MenuType.UNKNOWN,
                                    category = MenuCategory.HEADING,
                                    subCategory = MenuSubCategory.HEADING,
                                    option = SelectionHeaderOptionParam(headerTitle),
                                    columnSpanSize = maxColumns,
                                    rowSpanSize = 1,
                                )
                            )
                        }
                        val entriesForSub = entriesInSection.filter { it.subCategory == subCategoryValue }
                        entriesForSub.forEach { rawEntry ->
                            val entryMenuType = MenuType.fromString(rawEntry.type)
                            // return@forEach skips only this record, so a subcategory whose
                            // records are all unknown still keeps its heading with no buttons
                            // under it.
                            if (entryMenuType == MenuType.UNKNOWN) return@forEach

                            // Feature and shortcut buttons get a label and an icon, where a lookup
                            // result of -1 becomes a null icon. Spacers get only the label, and
                            // other subcategories get a null option.
                            val option = when (menuSubCategory) {
                                MenuSubCategory.FEATURE,
                                MenuSubCategory.SHORTCUT -> MenuButtonOptionParam(
                                    displayName = rawEntry.displayName,
                                    icon = ResourceUtil.ResourceHelper.getAttrResourceId(
                                        currentActivity,
                                        rawEntry.iconName
                                    ).let { if (it != -1) it else null }
                                )
                                MenuSubCategory.SPACER -> SpacerOptionParam(rawEntry.displayName)
                                else -> null
                            }
                            // Category and subcategory are parsed again from the record's raw
                            // strings, and the spans come straight from the record.
                            layoutParamList.add(
                                HomeMenuButtonLayoutParam(
                                    id = "",
                                    menuType = entryMenuType,
                                    category = MenuCategory.fromString(rawEntry.category),
                                    subCategory = MenuSubCategory.fromString(rawEntry.subCategory),
                                    option = option,
                                    columnSpanSize = rawEntry.columnSpan,
                                    rowSpanSize = rawEntry.rowSpan,
                                )
                            )
                        }
                    }
                    // If every record of a category is skipped, its list is empty but the category
                    // still gets a tab.
                    layoutParamList
                }
        )

        // アダプター設定_HomeMenuAdapter2
        val adapter = HomeMenuSelectionAdapter(
            sheetContext,
            sectionsData,
            viewModel,
            // A sheet re-created by the system has no listener passed: its host screen is it.
            selectionListener ?: requireActivity() as BaseCustomHomeWidget.OnSelectionItemClickListener
        )
        // The adapter must be set before attach below, because TabLayoutMediator.attach throws
        // when the pager has no adapter.
        binding!!.pager.adapter = adapter

        // TabLayoutMediatorを使用してタブとViewPagerを連携
        TabLayoutMediator(binding!!.tabLayout, binding!!.pager) { tab, position ->
            val section: String? = sectionsData.keys.elementAtOrNull(position)
            // A position past the last key leaves its tab without text.
            if (section == null) return@TabLayoutMediator
            tab.text = section
        }.attach()

        // ページ変更リスナーを設定
        binding!!.pager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 2ページ目以外ではレイアウトを非表示
                if (position != INITIAL_STATE + 1) {
                    // Only position 1 shows the content layout, so positions 0 and 2 both hide it.
                    binding!!.contentLayout.setVisibility(View.GONE)
                } else {
                    binding!!.contentLayout.setVisibility(View.VISIBLE)
                }

                // 表示したページの種別を既読として保存します。
                val type = HomeMenuSelectionAdapter.typeOf(position)
                val allFeatures = mutableListOf(
                    NewFeatureNotifierUseCase.Feature("2.1.5", "Update_Widget_Satisfaction_Confirm"),
                    NewFeatureNotifierUseCase.Feature("2.1.0", "Update_Widget_Scrip_Confirm"),
                    NewFeatureNotifierUseCase.Feature("2.0.5", "Update_EorzeaAlarm_Confirm"),
                    NewFeatureNotifierUseCase.Feature("2.0.0", "Update_Renew_Home_Confirm")
                )
                // The saved map is read, copied, marked for this page's type and written back
                // whole under the same key. Earlier entries are kept, and revisiting a page writes
                // the same value again.
                val savedMap = NewFeatureNotifierUseCase.readSeenFeatures().toMutableMap()
                savedMap[type] = ResourceKeys.seenFeatureValue
                SettingUtil.saveJson(savedMap, "new_home_edit_feature")
            }
        })

        // クリックリスナーを設定
        binding!!.contentLayout.setOnClickListener(ViewClickDispatcher(this, 25))

        // If the dialog is not a BottomSheetDialog, or its behavior or sheet view is missing, the
        // sheet keeps its default sizing. All other setup has already run by this point.
        val bottomSheet = dialog as? BottomSheetDialog ?: return
        val behavior = bottomSheet.behavior ?: return
        val bottomSheetInternal =
            dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        // The sheet's height is set to the full display height in pixels, so it covers the screen.
        bottomSheetInternal.layoutParams.height = SightApplication.instance.resources.displayMetrics.heightPixels
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Skipping the collapsed state means a downward drag from expanded hides the sheet rather
        // than stopping at a peek height.
        behavior.skipCollapsed = true
        // Hiding must be allowed for that drag-to-hide to take effect.
        behavior.isHideable = true
    }
}
