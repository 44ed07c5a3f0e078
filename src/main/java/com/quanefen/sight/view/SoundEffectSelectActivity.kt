/*
 * Lets the user pick a sound effect for one setting key, or for both the login bonus and chat
 * receive keys when the target is "all". onCreate reads the target from the intent, preselects the
 * stored value and fills the list with options from SeSettingsViewModel. Picking an item calls
 * onSoundSelected, which saves the key and finishes.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import app.chat.data.SoundData
import app.home.SeSettingsViewModel
import app.listeners.MiscUtils
import app.ui.adapter.SoundEffectAdapter
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class SoundEffectSelectActivity : SightBaseActivity(),
    SoundEffectAdapter.OnSoundSelectedListener {

    private val viewModelProvider = ViewModelLazy(
        viewModelClass = SeSettingsViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory },
        extrasProducer = { defaultViewModelCreationExtras }
    )

    private val viewModel: SeSettingsViewModel by viewModelProvider

    var recyclerView: RecyclerView? = null
    var adapter: SoundEffectAdapter? = null
    /**
     * The setting key to write, taken from the "TARGET" extra; it is empty when the extra is
     * missing, and "all" is handled specially.
     */
    var target: String = ""

    /**
     * Every close through finish reports RESULT_OK with a caller tag. The result is set before
     * super.finish so the caller receives it.
     */
    override fun finish() {
        val result = Intent()
        result.putExtra(ResourceKeys.EXTRA_CALLER, "SoundEffectSelectActivity")
        setResult(RESULT_OK, result)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.activity_sound_effect_select)

        target = intent.getStringExtra("TARGET") ?: ""

        recyclerView = findViewById(R.id.recycler_sound_list)
        recyclerView?.apply {
            MiscUtils.setLinearLayoutManager(1, this)
        }

        // For "all" no single stored value applies, so nothing is preselected; otherwise the
        // stored value for the key is used, with an empty fallback.
        val defaultKey = if (target == "all") "" else SettingUtil.getStringOrDefault(target, "")!!
        adapter = SoundEffectAdapter(this, defaultKey, this, 5)

        recyclerView?.adapter = adapter

        setTitleRes(R.string.h229_title)

        val options = viewModel.seOptions
        adapter?.setItems(options)
    }

    override fun onSoundSelected(soundData: SoundData) {
        // "all" writes the same sound key into both settings before closing.
        if (target == "all") {
            SettingUtil.saveString("sound_effect_login_bonus", soundData.key)
            SettingUtil.saveString("sound_effect_chat_room_receive", soundData.key)
            finish()
        } else {
            SettingUtil.saveString(target, soundData.key)
            finish()
        }
    }
}
