/*
 * Shows the details screen for one character and lets the user save its portrait. onCreate reads
 * the character id from the intent, wires the views, skill grid and portrait menu, then asks
 * CharacterPresenter to load that id; the CharacterView callbacks showCharacter and showError then
 * fill the screen or replace it with a warning. showCharacter keeps the character in
 * characterInfo, which saveCharacterImage later reads to build the same portrait URL. The save
 * runs only after a granted permission result with request code 1, and its outcome comes back
 * through SaveResultCallback on the main thread.
 */
package com.quanefen.sight.view

import app.ui.adapter.SkillGridAdapter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import android.text.TextUtils
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.CharacterView
import app.dispatch4.CallbackDispatcher
import app.image.ImageSaveTask
import app.image.ImageUtil
import app.image.PortraitLoadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listeners.DeferredActionRunnable
import app.listeners.DialogClickListener2
import app.ui2.CharacterDetailMenu
import app.model.CharacterInfo
import app.market.CharacterPresenter
import unnamed.ActionClickListener2
import unnamed.ClickActionListener
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys

class CharacterActivity : SightBaseActivity(), CharacterView {
    private var detailsView: LinearLayout? = null
    private var warningView2: Warning? = null
    private var skillGrid: GridView? = null
    private var skillAdapter: SkillGridAdapter? = null
    var presenter: CharacterPresenter? = null
    /**
     * Last character passed to showCharacter; while it is null, saveCharacterImage builds its URL
     * and file name from an empty portrait.
     */
    private var characterInfo: CharacterInfo.Character? = null
    private var menuButton: QUANEFENAppIcon? = null
    /**
     * Empty when the intent has no id extra; it is still passed unchanged to the presenter.
     */
    var characterId: String = ""

    override fun showCharacter(character: CharacterInfo.Character?) {
        // A null character leaves the screen as it is, with no warning and no title change.
        if (character == null) return

        characterInfo = character
        setTitleText(character.name)
        // disable portrait context menu if no image
        menuButton?.visibility = if (TextUtils.isEmpty(character.portrait)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        val imageCharacterThumb: AspectRatioImageView? = findViewById(R.id.img_character)

        // show details
        detailsView?.visibility = View.VISIBLE

        // set character image
        val portraitUrl = character.portrait
        // The template is looked up as a game string first and falls back to the plain string
        // table when that is empty; saveCharacterImage repeats the same lookup, so the shown and
        // saved images use the same template.
        var imageThumb = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_BODY")
        if(imageThumb.isEmpty()) {
            imageThumb = GameDataCache.instance.getStringByKey("IMG_CHARACTER_BODY")
        }
        val imageUrl = ResourceUtil.resolveString(this, imageThumb, listOf(portraitUrl, SettingUtil.getCharacterImageUpdatedTime().toString()))

        val imageCallback = object : ImageUtil.ImageLoadCallback {
            override fun onFailure() {
                showCharacterImage(this@CharacterActivity,false)
            }

            override fun onSuccess() {
                showCharacterImage(this@CharacterActivity,true)
            }
        }

        // With no URL or no image view, the failure path runs at once, so the placeholder is shown
        // and the delayed layout step in showCharacterImage is still posted.
        if (imageUrl.isEmpty() || imageCharacterThumb == null) {
            imageCallback.onFailure()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                // The task gets the no-portrait drawable and the callback above, whose result
                // decides between the portrait and the placeholder.
                PortraitLoadTask(imageUrl, this@CharacterActivity, R.drawable.pic_portrait_none, imageCharacterThumb, imageCallback).load()
            }
        }

        // character name and world name
        val name: String = character.name
        val dcName: String = character.dcName
        val worldName: String = character.world
        findViewById<TextView>(R.id.txt_character_name).text = name
        // A non-empty dcName gives format_character_world_dc filled with world first and data
        // centre second; an empty one shows the world name alone.
        findViewById<TextView>(R.id.txt_world_name).text =     if(dcName.isNotEmpty())   ResourceUtil.resolveString(this, "format_character_world_dc", listOf(worldName, dcName)) else worldName

        // initialize lodestone link (enabled/disabled based on lodestoneId availability)
        val lodestoneId: String = character.lodestonecid
        (if (lodestoneId.isEmpty()) {
            // Only one of the two link views is made visible, and only the enabled one gets a
            // click listener carrying the lodestone id.
            findViewById<RoundedCornersRelativeLayout>(R.id.view_lodestone_link_disabled)
        } else {
            findViewById<RoundedCornersRelativeLayout>(R.id.view_lodestone_link_enabled).also {
                it.setOnClickListener(ClickActionListener(3, this, lodestoneId))
            }
        }).visibility = View.VISIBLE

        // The adapter rebuilds the skill grid from this character each time it is shown.
        skillAdapter?.rebuildGrid(character)

        // Hides any warning left by an earlier showError.
        warningView2?.visibility = View.GONE
    }

    companion object {
        const val defaultFlags = 0
        /**
         * Shows either the portrait or the unknown-character layout, never both, then in both
         * cases posts DeferredActionRunnable on the details view 250 ms later.
         */
        private fun showCharacterImage(activity:CharacterActivity, show:Boolean) {
            val imageCharacter            = activity.findViewById<ImageView>(R.id.img_character)
            val imageCharacterUnknown     = activity.findViewById<LinearLayout>(R.id.img_character_unknown)
            if(!show) {
                imageCharacter.visibility                  = View.GONE
                imageCharacterUnknown.visibility           = View.VISIBLE
            } else {
                imageCharacter.visibility                  = View.VISIBLE
                imageCharacterUnknown.visibility           = View.GONE
            }
            val imgCharacterFrame     = activity.findViewById<LinearLayout>(R.id.img_character_frame)
            val detailsView           = activity.findViewById<LinearLayout>(R.id.view_details)
            detailsView.postDelayed(
                DeferredActionRunnable(activity, imgCharacterFrame, detailsView, activity),
                250L
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all setup when the activity is already finishing after the base onCreate.
        if(isFinishing) {
            return
        }
        //  input params
        characterId = intent.getStringExtra(ResourceKeys.CHARACTER_ID) ?: ""

        setNavigationEnabled()
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_character)
        detailsView = findViewById(R.id.view_details)
        warningView2 = findViewById(R.id.warning)

        // skill grid
        skillGrid = findViewById(R.id.grid_skills)
        skillAdapter = SkillGridAdapter(this, skillGrid)
        skillGrid?.adapter = skillAdapter

        // set close button click listener
        findViewById<QUANEFENAppIcon>(R.id.btn_close).setOnClickListener(ViewClickDispatcher(this, 8))

        // set context menu click listener
        menuButton = findViewById(R.id.btn_menu)
        val menu  = CharacterDetailMenu(this, menuButton)
        menu.setOnMenuItemClickListener(CallbackDispatcher(this, 5))
        menuButton?.setOnClickListener(DialogClickListener2(menu, 0))
        // The menu stays hidden until showCharacter finds a non-empty portrait.
        menuButton?.visibility  = View.GONE

        // load character data
        presenter                 = CharacterPresenter(this)
        // Loading starts last, once the views and the adapter it fills already exist.
        presenter                 ?.loadCharacter(characterId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 1 is handled, and only the first grant result is checked; a denial or
        // an empty result saves nothing.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveCharacterImage()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // show the warning and hide the character details
    override fun showError() {
        // The warning gets a server-error message key and a click listener, while details and
        // portrait are hidden and the placeholder is shown.
        showWarningWithDetails(ResourceKeys.POPUP_MESSAGE_SERVER_ERROR, null, ActionClickListener2(this, 7))
        detailsView?.visibility                   = View.GONE
        val imageCharacterThumb                   = findViewById<AspectRatioImageView>(R.id.img_character)
        val imageCharacterUnknown                 = findViewById<LinearLayout>(R.id.img_character_unknown)
        imageCharacterThumb.visibility            = View.GONE
        imageCharacterUnknown.visibility          = View.VISIBLE

        fadeOutLoadingView()
    }

    private fun saveCharacterImage(){
        val applicationContext =  applicationContext
        val mainHandler = Handler(Looper.getMainLooper())
        val portraitURL:   String = characterInfo?.portrait ?: ""
        var imageSaveUrl = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_BODY")
        if(imageSaveUrl.isEmpty()) {
            imageSaveUrl = GameDataCache.instance.getStringByKey("IMG_CHARACTER_BODY")
        }
        val imageUrl = ResourceUtil.resolveString(applicationContext, imageSaveUrl, listOf(portraitURL, SettingUtil.getCharacterImageUpdatedTime().toString()))
        // The file name joins the portrait value and the current time, e.g. portrait "abc" at
        // 12345 ms gives "abc_12345", saved with the jpg extension.
        val filename = portraitURL + "_" + System.currentTimeMillis()
        // The callback holds a main-looper handler, so its message is posted to the UI thread
        // whatever thread the task reports from.
        val imgTask = ImageSaveTask(SaveResultCallback(mainHandler), imageUrl, applicationContext, filename, "jpg")
        CoroutineScope(Dispatchers.Main).launch {
            imgTask.save()
        }
    }


    /**
     * Maps the save result to a message key: 0 gives the download message, 3 gives storage full,
     * and any other value, null included, gives the save error.
     */
    class SaveResultCallback(private val handler:Handler) : (Int?) -> Unit {
        override fun invoke(result:Int?){
            var message = "popup_message_save_error"
            when(result) {
                0 -> message = "popup_message_image_download"
                3 -> message = "popup_message_storage_full"
            }
            // The chosen key is posted with 11 to DeferredUiTask on the handler's thread.
            handler.post(DeferredUiTask(message, 11))
        }
    }
}
