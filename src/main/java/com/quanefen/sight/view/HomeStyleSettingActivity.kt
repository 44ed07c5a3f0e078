/*
 * Activity for the home screen style settings: two spinners for text color and menu button color,
 * and a list of wallpaper categories. Both spinners start at the value stored for the current
 * character. The wallpaper list is built only once the uncompleted quests have been synced.
 * Picking a wallpaper updates the selection flags on the view model's cards and stores the
 * wallpaper's key in the character's setting row. If no row exists yet, it creates one with white
 * text and a blue menu. onDismiss resets the selection to the first category and stores
 * INITIAL_INDEX as the key.
 */
package com.quanefen.sight.view

import app.ui.adapter.WallpaperCategoryAdapter
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.database.DataQueries
import database.SightDatabaseProvider
import app.databinding.CategoryPickerBinding
import app.dto.HomeStyleSetting
import app.dto.CompletedQuestDto
import androidx.databinding.DataBindingUtil
import app.home.HomeStyleViewModel
import app.listeners.WallpaperCategoryData
import app.listeners.HomeStyleItemSelectedListener
import app.listeners.HomeStyleSelectListener
import app.listeners.MenuColorData
import app.listeners.TextColorData
import app.listeners.WallpaperData
import app.listeners.WallpaperSelectionListener
import app.ui2.ActionClickListener
import app.ui2.HomeStyleSettingMenu
import app.model2.SightHomeBackground
import app.model4.StainConditionRepository

/**
 * ホーム画面_壁紙設定画面.
 */
class HomeStyleSettingActivity : SightBaseActivity(), WallpaperSelectionListener {

	/**
	 * Assigned in onCreate only after the isFinishing check, so the click handlers below need
	 * onCreate to have got that far.
	 */
	lateinit var binding: CategoryPickerBinding
	val viewModel: HomeStyleViewModel by viewModels()

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
		// Returns before any views or binding are set up when the activity is already finishing.
		if (isFinishing) {
			return
		}
        // バインディング
		binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_home_style_setting, null, false)
		setContentView(binding.root)
        // アクションバー設定
		setTitleRes(R.string.home_style_title)

		val v = layoutInflater.inflate(
			R.layout.actionbar_menu_icon, actionBarLayout, false
		)
        // The root of the inflated layout must be a QUANEFENAppIcon, or this cast throws
        // ClassCastException.
        val icon = v as QUANEFENAppIcon
		icon?.setText(R.string.ICON_app_navi_menu_dot)
		val menu = HomeStyleSettingMenu(this, icon)
		icon?.setOnClickListener(ActionClickListener(11, menu, this))
		setCustomActionView(icon)

		// テキスト色選択実装
		val imageNameData = listOf<TextColorData>(
			TextColorData("white", "select_home_style_color_white"),
			TextColorData("black", "select_home_style_color_black")
		)
		// The index is the position in imageNameData: a stored "black" gives 1, and any other
		// value or a missing row gives 0 (white).
		var currentIndex = 0
		val homeSettingData = SightDatabaseProvider.getInstance().getDatabase().dutyDao()
		val currentSetting = homeSettingData.findByCharacter(SightApplication.getMyCharacterId())
		if (currentSetting?.textColor == "black") {
			currentIndex = 1
		}
		// Labels are added in imageNameData order, so each spinner position matches a list index.
		val spinnerImageArray = ArrayList<String?>()
		for (data in imageNameData) {
			spinnerImageArray.add(
				ResourceUtil.getString(this, data.colorNameTag, null))
		}
		val adapter2 = ArrayAdapter<String?>(
			this,
			R.layout.spinner_list_item, spinnerImageArray
		)
		adapter2.setDropDownViewResource(R.layout.spinner_item)
		binding.filterSpinner.setAdapter(adapter2)
		binding.filterSpinner.setSelection(currentIndex)
		binding.filterSpinner.onItemSelectedListener =
			HomeStyleItemSelectedListener(this)
		

		//メニューカラー選択実装
		val imageNameData2 = listOf<MenuColorData>(
			MenuColorData("blue", "select_home_style_color_blue"),
			MenuColorData("black", "select_home_style_color_black")
		)
		// Same mapping for the menu color: a stored "black" gives 1, and anything else, including
		// no row, gives 0 (blue).
		var currentIndex2 = 0
		val currentSetting2 = SightDatabaseProvider.getInstance().getDatabase().dutyDao()
			.findByCharacter(SightApplication.getMyCharacterId())
		if (currentSetting2?.menuButtonColor == "black") {
			currentIndex2 = 1
		}
		val spinnerImageArray2 = ArrayList<String?>()
		for (data in imageNameData2) {
			spinnerImageArray2.add(
				ResourceUtil.getString(this, data.colorNameTag, null))
		}
		val adapter = ArrayAdapter<String?>(
			this,
			R.layout.spinner_list_item, spinnerImageArray2
		)
		adapter.setDropDownViewResource(R.layout.spinner_item)
		binding.spinner.setAdapter(adapter)
		binding.spinner.setSelection(currentIndex2)
		binding.spinner.onItemSelectedListener =
            HomeStyleSelectListener(this)
		handleResultOnUi(-1, true)
		// ViewModelを初期化する
		viewModel
		// Runs after the quest sync finishes: it builds the category list from
		// viewModel.buildCards() and dismisses the blocking dialog. The trailing Unit gives the
		// lambda the return type that syncCompletedQuests expects.
		val callback = {
			// 大項目画面作成
			val recyclerLayoutManager = LinearLayoutManager(this)
			val myList = binding.list
			myList.setLayoutManager(recyclerLayoutManager)
			val wallpaperCategoryAdapter =
				WallpaperCategoryAdapter( // 壁紙_大項目画像リストを作成
					this,
					viewModel.buildCards(),
					this
				)
			myList.setAdapter(wallpaperCategoryAdapter)
			dismissBlockingDialog()
			Unit
		}
		// Uncompleted quests are the game entries' quests minus the completed ones, with 0 left
		// out. For example, game quests [0, 5, 7] with completed [5] give [7].
		val stainConditionRepository = StainConditionRepository()
        // ゲームクエスト情報
		val gameQuests = DataQueries.loadGameEntries()
			.map { entry: SightHomeBackground -> entry.quest }.toList()
        // 完了クエスト
		val completeQuests = stainConditionRepository.getQuestDao()
			.getCompletedQuests(SightApplication.getMyCharacterId())
			.map { entry: CompletedQuestDto -> entry.quest }.toList()
        // 未完了クエストリスト
		val unCompleteQuests = gameQuests
			.filter { quest: Int -> quest != 0 && !completeQuests.contains(quest) }
        // 未完了クエストを同期する
		stainConditionRepository.syncCompletedQuests(unCompleteQuests, callback)
    }

    /**
     * Each wallpaper is flagged only if its key equals the chosen key. A card shows the chosen
     * name and version only when it has the chosen category and is not isMyCharacter; every other
     * card gets blank text.
     */
    override fun onWallpaperSelected(
        wallpaperData: WallpaperData
    ) {
		// 選択処理
        val selectInfo = wallpaperData.homeBackground
		viewModel.cards.forEach { card: WallpaperCategoryData ->
			val matchesCategory = card.category == selectInfo.category
			card.wallpaperDataList.forEach { wallpaper: WallpaperData ->
				wallpaper.isSelected = selectInfo.key == wallpaper.homeBackground.key
			}
			if (card.isMyCharacter || !matchesCategory) {
				card.displayName = ""
				card.displayVersion = ""
			} else {
				card.displayName = selectInfo.displayName
				card.displayVersion = selectInfo.displayVersion
			}
			// A matching isMyCharacter card is still marked selected, even though its text was
			// cleared above.
			card.isSelected.value = matchesCategory
		}
		// DBに選択した画像キーを登録する
		val db = SightDatabaseProvider.getInstance()
		val characterId = SightApplication.getMyCharacterId()
		// An existing row only has its wallpaper key changed through updateSection, which keeps
		// the stored text and menu colors.
		if (db.getDatabase().dutyDao().findByCharacter(characterId) != null) {
			db.getDatabase().dutyDao().updateSection(selectInfo.key, characterId)
		} else {
			val initTextColor = "white"
			val initMenuColor = "blue"
			val setting = HomeStyleSetting(
				cid = characterId, totalPage = 1, textColor = initTextColor, menuButtonColor = initMenuColor,
				wallpaperNexKey = selectInfo.key
			)
			db.getDatabase().dutyDao().save(setting)
		}
	}

	fun onMenuColorSettingClicked(view: View) {
		// Opens the menu color spinner's dropdown as if the spinner itself had been tapped.
		binding.spinner.performClick()
	}

	fun onTextColorSettingClicked(view: View) {
		// Opens the text color spinner's dropdown in the same way.
		binding.filterSpinner.performClick()
	}

	/**
	 * 選択状態を先頭カテゴリに戻し、初期壁紙をDBに登録する.
	 */
	override fun onDismiss() {
		// Only the card at INITIAL_INDEX stays selected. All wallpaper flags are cleared, but the
		// cards' displayName and displayVersion are left as they were.
		viewModel.cards
			.forEachIndexed { index: Int, it: WallpaperCategoryData ->
				it.isSelected.value =  index== INITIAL_INDEX
				it.wallpaperDataList.forEach { im: WallpaperData ->
				im.isSelected = false
				}
			}
		// ホーム画面選択画像情報をDBに登録する
			val provider = SightDatabaseProvider.getInstance()
			val characterId = SightApplication.getMyCharacterId()
			val homeStyle = provider.getDatabase().dutyDao().findByCharacter(characterId)

		if (homeStyle != null) {
			// INITIAL_INDEX is written into the same key column that onWallpaperSelected fills
			// with a wallpaper's key.
			provider.getDatabase().dutyDao().updateSection(INITIAL_INDEX, characterId)
		} else {
			provider.getDatabase().dutyDao().save(HomeStyleSetting(cid = characterId, totalPage = 1,
				textColor = "white",
				menuButtonColor = "blue",
				wallpaperNexKey = INITIAL_INDEX))
		}

	}

	companion object {
		/**
		 * Serves both as the position of the card selected on dismiss and as the wallpaper key
		 * stored in the database.
		 */
		const val INITIAL_INDEX = 0
	}
}
