/*
 * Shows the character passed in the launching intent so the user can confirm it: the portrait, the
 * name, the world (with data center when given) and a templated confirmation sentence, plus close,
 * detail, cancel and confirm actions. The portrait loads in a coroutine on the main dispatcher,
 * and its job is kept so that onDestroy can cancel it. showCharacterImage lets outside code report
 * whether the portrait loaded. It then swaps in the fallback view and, after a short delay, blurs
 * the info panel and hides the loading view. changeScreen moves on to the data acquisition screen
 * and clears this task.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.PortraitLoadTask
import app.listeners.CharacterConfirmationCallback
import app.listeners.CharacterConfirmationClickListener
import app.listeners.ConfirmationButtonListener
import app.image.ImageUtil
import app.model.AccountList
import app.ui.view.LifecycleView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.presenter.CharacterConfirmationPresenter
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import util001.framework.init.ResourceKeys
import java.util.HashMap

class CharacterConfirmationActivity : SightBaseActivity(), LifecycleView {

    companion object {
        const val result = 0

        @JvmStatic
        fun showCharacterImage(activity: CharacterConfirmationActivity, imageSuccess: Boolean) {
            val imgCharacter = activity.findViewById<ImageView>(R.id.img_character)
            val imgCharacterUnknown = activity.findViewById<LinearLayout>(R.id.img_character_unknown)
            if (!imageSuccess) {
                imgCharacter.visibility = View.GONE
                imgCharacterUnknown.visibility = View.VISIBLE
            } else {
                imgCharacter.visibility = View.VISIBLE
                imgCharacterUnknown.visibility = View.INVISIBLE
            }
            val imgCharacterFrame = activity.findViewById<FrameLayout>(R.id.img_character_frame)
            val viewInfo = activity.findViewById<FrameLayout>(R.id.view_info)
            // The blur and the loading fade-out run 250 ms later on the UI thread, posted through
            // the info view, so they come after the visibility change above.
            viewInfo.postDelayed({
                ImageUtil.blurViewBackground(activity, imgCharacterFrame, viewInfo, 0.1)
                activity.fadeOutLoadingView()
            }, 250)
        }
    }

    lateinit var presenter: CharacterConfirmationPresenter
    var characterInfo: AccountList.CharacterEntry? = null
    var lodestoneUrlTemplate: String = ""
    /**
     * Held only so that onDestroy can cancel a portrait load that is still running.
     */
    private var portraitJob: Job? = null

    /**
     * finishAffinity also finishes the activities below this one in the task, so Back cannot
     * return to the confirmation flow. The FIRST extra is always true here.
     */
    override fun changeScreen() {
        val intent = Intent(this, CharacterDataAcquisitionActivity::class.java)
        intent.putExtra("FIRST", true)
        startActivity(intent)
        finishAffinity()
        overrideBackTransition(R.anim.fade_in)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // own setup.
        skinApplied = true
        super.onCreate(savedInstanceState)
        // If the base class finished the activity, nothing below runs, and that includes assigning
        // the lateinit presenter.
        if (!isFinishing) {
            overrideExitAnimation(R.anim.slide_from_bottom)
            overrideEnterAnimation(R.anim.slide_to_bottom)

            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // Draws behind the system bars; the insets listener below then pads the info panel
            // back above the bottom bar.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            setNavigationEnabled()
            // A missing extra becomes the literal text "null", because toString is called on a
            // nullable String.
            lodestoneUrlTemplate = intent.getStringExtra("LODESTONE_URL_TEMPLATE").toString()
            // With no character extra this is null, the whole let block is skipped and the layout
            // stays unpopulated.
            characterInfo = intent.getSerializableExtra(ResourceKeys.CHARACTER_RESPONSE_INFO) as AccountList.CharacterEntry?
            intent.getStringExtra(ResourceKeys.CHARACTER_BACK_SCREEN)

            setContentView(R.layout.activity_character_confirmation)

            characterInfo?.let { character ->
                val decorView = window.decorView
                // The buttons are padded by the bottom bar height so they stay uncovered.
                ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    findViewById<FrameLayout>(R.id.view_info).updatePadding(bottom = systemBars.bottom)
                    insets
                }
                val imgCharacter = findViewById<ImageView>(R.id.img_character)
                // The character's bodyUrl and the stored image update time are passed as the two
                // format arguments.
                val portraitUrl = String.format(ResourceKeys.PORTRAIT_URL_FORMAT, character.bodyUrl, SettingUtil.getCharacterImageUpdatedTime())
                val callback = CharacterConfirmationCallback(this)
                // Without a URL or an image view the portrait is reported as unavailable
                if (portraitUrl.isEmpty() || imgCharacter == null) {
                    callback.onFailure()
                } else {
                    val task = PortraitLoadTask(portraitUrl, this, R.drawable.pic_portrait_none, imgCharacter, callback)
                    // The scope is not tied to the activity lifecycle, which is why onDestroy
                    // cancels the job explicitly.
                    portraitJob = CoroutineScope(Dispatchers.Main).launch { task.load() }
                }

                findViewById<TextView>(R.id.txt_character_name).text = character.name

                val txtWorldName = findViewById<TextView>(R.id.txt_world_name)
                // With a null or empty data-center name only the world is shown. Otherwise both go
                // through the format_character_world_dc string, for example world "A" and dc "B".
                txtWorldName.text = if (character.dcName.isNullOrEmpty()) {
                    character.world
                } else {
                    ResourceUtil.ResourceHelper.resolveString(this,
                        "format_character_world_dc",
                        listOf(character.world, character.dcName)
                    )
                }

                val txtConfirmCharacter = findViewById<TextView>(R.id.txt_confirm_character)
                // These keys fill the placeholders of the dialog_text_character_binding template.
                val variables = HashMap<String, Any>()
                variables["name"] = character.name
                variables["world"] = character.world
                txtConfirmCharacter.text = ResourceUtil.ResourceHelper.resolveTemplate(
                    this, "dialog_text_character_binding", variables)

                val viewCharacterDetail = findViewById<LinearLayout>(R.id.view_character_detail)
                // The detail row appears only when the character has a non-empty id. Its listener
                // gets index 1, while the close icon uses index 0.
                if (!character.lodestonecid.isNullOrEmpty()) {
                    viewCharacterDetail.setOnClickListener(ConfirmationButtonListener(this, 1))
                    viewCharacterDetail.visibility = View.VISIBLE
                } else {
                    viewCharacterDetail.visibility = View.GONE
                }

                findViewById<QUANEFENAppIcon>(R.id.icon_close).setOnClickListener(ConfirmationButtonListener(this, 0))
                // Cancel closes only this screen and slides it down, unlike changeScreen, which
                // clears the task.
                findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                    finish()
                    overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
                }
                findViewById<Button>(R.id.btn_confirm).setOnClickListener(CharacterConfirmationClickListener(this, 0))
            }

            // The presenter is created even when no character was supplied.
            presenter = CharacterConfirmationPresenter(this, this)
        }
    }

    override fun onDestroy() {
        // The portrait coroutine is cancelled before the base teardown, so it cannot touch views
        // after the activity is destroyed.
        portraitJob?.cancel()
        super.onDestroy()
    }
}
