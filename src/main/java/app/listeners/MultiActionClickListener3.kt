/*
 * Handles clicks for three unrelated views, choosing the behaviour by action code and casting the
 * four untyped arguments to what that branch expects, so a mismatched argument throws
 * ClassCastException at click time. Action 0 checks one of three radio buttons and records
 * attendance 1 on the schedule response activity. Action 1 asks the chat room adapter's listener
 * to mark a room HIDDEN. Any other code toggles a sound preview held in the view holder's
 * MediaPlayer: a playing sound is stopped, otherwise a new player is built that follows the
 * adapter's stream volume and usage.
 */
package app.listeners

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import app.chat.data.ChatRoomEntry
import app.chat.data.SoundData
import app.enums.ChatRoomStatus
import app.ui.adapter.ChatRoomListAdapter
import app.ui.adapter.MediaPreparedListener
import app.ui.adapter.SoundCompletionListener
import app.ui.adapter.SoundEffectAdapter
import app.ui.adapter.SoundEffectAdapter.SoundViewHolder
import app.ui2.ChatRoomMenu
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ScheduleResponseActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MultiActionClickListener3(private val arg1: Any,
                                private val arg2: Any,
                                private val arg3: Any,
                                private val arg4: Any,
                                private val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0     -> {
                (arg1 as RadioButton).isChecked = true
                (arg2 as RadioButton).isChecked = false
                (arg3 as RadioButton).isChecked = false
                (arg4 as ScheduleResponseActivity).attendance = 1
                arg4.updateButtonState()
            }
            1       -> {
                val adapter = (arg1 as ChatRoomListAdapter)
                val room    = (arg2 as ChatRoomEntry)
                val holder  = (arg3 as ChatRoomMenu)
                val item    = (arg4 as MenuItem)
                // Nothing happens when the adapter has no listener.
                adapter.listener?.let {
                    it.setPinState(room, ChatRoomStatus.HIDDEN, holder, item.itemId)
                }
            }
            else    -> {
                val progressIcon = arg1 as ProgressBar
                val holder       = arg2 as SoundViewHolder
                val adapter      = arg3 as SoundEffectAdapter
                val sound        = arg4 as SoundData
                // Shows the loading spinner and the stop icon up front; the playing branch below
                // reverts both.
                progressIcon.visibility = View.VISIBLE
                holder.playStatusIcon.setText(R.string.ICON_app_symbol_sound_stop)
                // A tap while the sound is playing acts as stop: the player is released and
                // cleared, so the next tap builds a fresh one.
                if (holder.player != null && holder.player!!.isPlaying) {
                    progressIcon.visibility = View.INVISIBLE
                    holder.playStatusIcon.setText(R.string.ICON_app_symbol_sound_play)
                    holder.player!!.stop()
                    holder.player!!.release()
                    holder.player = null
                    return
                }
                // Releases any leftover player that is not playing before replacing it.
                holder.player?.release()
                holder.player = MediaPlayer()
                val volumeInstance = adapter.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val maxVolume    = volumeInstance.getStreamMaxVolume(adapter.soundIndex)
                // Sets the player to the stream's current level as a fraction, e.g. volume 5 of
                // max 15 gives about 0.33 for both channels.
                val currentVolume = volumeInstance.getStreamVolume(adapter.soundIndex).toFloat() / maxVolume
                holder.player?.setVolume(currentVolume, currentVolume)
                // Maps the adapter's stream type to the matching audio usage so the sound plays on
                // that stream; streams not listed fall back to USAGE_UNKNOWN.
                val usage = when (adapter.soundIndex) {
                    AudioManager.STREAM_RING         -> AudioAttributes.USAGE_NOTIFICATION_RINGTONE
                    AudioManager.STREAM_NOTIFICATION -> AudioAttributes.USAGE_NOTIFICATION
                    AudioManager.STREAM_ALARM        -> AudioAttributes.USAGE_ALARM
                    AudioManager.STREAM_MUSIC        -> AudioAttributes.USAGE_MEDIA
                    else                             -> AudioAttributes.USAGE_UNKNOWN
                }
                val attributes = AudioAttributes.Builder().setUsage(usage)
                                                          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                                          .build()
                holder.player?.setAudioAttributes(attributes)
                // Builds an android.resource URI from the app package name and the sound's
                // resource value.
                holder.player?.setDataSource(adapter.context, Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${SightApplication.instance.baseContext.packageName}/${sound.resource}"))
                holder.player?.setOnCompletionListener(SoundCompletionListener(progressIcon, holder))
                holder.player?.setOnPreparedListener(MediaPreparedListener(holder))
                // Preparation is asynchronous, so nothing plays until it finishes; what happens
                // then is left to the prepared listener.
                holder.player?.prepareAsync()
            }
        }
    }
}
