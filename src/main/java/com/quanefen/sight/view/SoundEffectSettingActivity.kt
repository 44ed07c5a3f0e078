/*
 * Shows the sound effects chosen for login bonus and chat room receive, and sets up controls to
 * change them. onCreate inflates the layout and action bar icon, attaches click listeners to the
 * icon and three rows, fills both labels and registers a result callback. refreshLabels reads each
 * stored tag through resolveLabel, which maps it to a label through the view model and
 * ResourceUtil. openSelectScreen starts SoundEffectSelectActivity through activityResultLauncher.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import app.home.SeSettingsViewModel
import app.listeners.ActionClickListener2
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.sight.callback.ResultDispatcher
import app.ui2.ActionClickListener
import app.ui2.SoundEffectSettingMenu

class SoundEffectSettingActivity : SightBaseActivity() {

    /**
     * Created lazily by viewModels(), so the first resolveLabel call creates it.
     */
    private val viewModel: SeSettingsViewModel by viewModels()

    companion object {
        const val NONE = 0
    }

    private var settingIcon: QUANEFENAppIcon? = null
    private var loginBonusText: TextView? = null
    private var chatRoomReceiveText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the activity is already finishing after the base onCreate, so no layout
        // or listeners are set.
        if (isFinishing) return
        setContentView(R.layout.activity_sound_effect_setting)
        setTitleRes(R.string.h227_title)

        // With attachToRoot false, the inflated view is only returned; setCustomActionView below
        // places it.
        val append = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
        // If the inflated root is not an QUANEFENAppIcon, settingIcon stays null, so the text, menu
        // listener and custom action view are all skipped or receive null.
        this.settingIcon = append as? QUANEFENAppIcon
        this.settingIcon?.setText(R.string.ICON_app_drawer_setting)
        val menu = SoundEffectSettingMenu(this, this.settingIcon!!)
        this.settingIcon?.setOnClickListener(
            ActionClickListener(
                19,
                menu,
                this
            )
        )
        setCustomActionView(settingIcon)

        findViewById<LinearLayout>(R.id.layout_select_all)?.setOnClickListener(
            ActionClickListener2(
                this,
                5
            )
        )
        findViewById<LinearLayout>(R.id.layout_login_bonus)?.setOnClickListener(
            ViewClickDispatcher(
                this,
                8
            )
        )
        findViewById<LinearLayout>(R.id.layout_chat_room_receive)?.setOnClickListener(
            ViewClickHandler(
                this,
                3
            )
        )
        // Both text views must be found before refreshLabels, or its safe calls skip setting the
        // text.
        loginBonusText = findViewById(R.id.txt_sound_login_bonus)
        chatRoomReceiveText = findViewById(R.id.txt_sound_chat_room_receive)
        refreshLabels()
        registerResultCallback(ResultDispatcher(this, 18))
    }

    /**
     * Returns the display label of the sound effect stored under [key], or "" for an empty key
     * or an unknown sound effect. An unset value is replaced by the default sound effect and saved.
     */
    fun resolveLabel(key: String): String {
        if (key.isEmpty()) return ""
        // A missing key yields the "" default, which the next step treats as unset.
        var tag = SettingUtil.getStringOrDefault(key, "")!!
        if (tag.isEmpty()) {
            // On first use the default is saved, so later calls read it and skip this write.
            tag = "select_se_mog_02"
            SettingUtil.saveString(key, "select_se_mog_02")
        }
        val option = viewModel.findSeOption(tag) ?: return ""
        // The label comes from the matched option's tag, not directly from the stored string.
        return ResourceUtil.ResourceHelper.resolveString(this, option.tag, null)
    }

    fun openSelectScreen(target: String) {
        val intent = Intent(this, SoundEffectSelectActivity::class.java)
        // The target travels under the "TARGET" extra for the select screen to read.
        intent.putExtra("TARGET", target)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    fun refreshLabels() {
        // Both rows go through resolveLabel, so an unset key is filled with the default here.
        this.loginBonusText?.text =
            resolveLabel("sound_effect_login_bonus")
        this.chatRoomReceiveText?.text =
            resolveLabel("sound_effect_chat_room_receive")
    }
}
