/*
 * Lists alarm sounds for the user to pick and returns the chosen key to the caller. onCreate takes
 * the current sound from the intent, builds a vertical list and fills it from the AlarmSoundLoader
 * view model. Picking a sound stores its key and finishes, and finish always puts selectedSound
 * into an OK result.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.data.SoundData
import app.home.AlarmSoundLoader
import app.listeners.MiscUtils
import app.ui.adapter.SoundEffectAdapter
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class EorzeaAlarmSoundSelectActivity : SightBaseActivity(), SoundEffectAdapter.OnSoundSelectedListener {

    /**
     * Resolved lazily through the three getter objects on the first read of value in onCreate. It
     * uses this activity's store, default factory and extras.
     */
    val viewModel = ViewModelLazy(AlarmSoundLoader::class, SoundSelectViewModelStoreGetter(this), SoundSelectViewModelFactoryGetter(this), SoundSelectViewModelExtrasGetter(this))

    var soundAdapter: SoundEffectAdapter? = null

    var soundList: RecyclerView? = null

    /**
     * Holds the current sound from the intent until a pick replaces it. Finishing without a pick
     * returns the original key, or an empty string if none was passed.
     */
    var selectedSound = ""

    override fun onSoundSelected(sound: SoundData) {
        selectedSound = sound.key
        finish()
    }

    /**
     * The result is set before super.finish so the caller receives it. The code is RESULT_OK even
     * when no new sound was chosen.
     */
    override fun finish() {
        val finishEvent = MiscUtils.intentWithExtra(ResourceKeys.EXTRA_EVENT, ResourceKeys.EVENT_SOUND_SELECTED)
        finishEvent.putExtra(ResourceKeys.EXTRA_SELECTED_SOUND, selectedSound)
        setResult(Activity.RESULT_OK, finishEvent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) return

        setContentView(R.layout.activity_eorzea_alarm_sound_select)
        selectedSound = intent.getStringExtra(ResourceKeys.EXTRA_CURRENT_SOUND).orEmpty()
        soundList = findViewById(R.id.recycler_sound_list)
        soundList?.let { MiscUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it) }
        soundAdapter = SoundEffectAdapter(this, selectedSound, this, 4)
        soundList?.adapter = soundAdapter
        setTitleRes(R.string.alarm_setting_sound)
        val sounds = viewModel.value.alarmSounds
        soundAdapter?.setItems(sounds)
    }


}
