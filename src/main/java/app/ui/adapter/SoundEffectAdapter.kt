/*
 * Binds sound choices as radio rows and checks the one whose key equals currentSetting. A play
 * control appears only for sounds that carry a resource. Row taps go to a ClickHandler and play
 * taps go to a MultiActionClickListener3; both receive this adapter, the holder and the SoundData,
 * and the play listener also gets the row's progress bar. Each holder keeps its own player field,
 * which starts as null.
 */
package app.ui.adapter

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.data.SoundData
import app.listeners.ClickHandler
import app.listeners.MultiActionClickListener3
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Adapter for displaying sound effect options with play/preview capability.
 */
class SoundEffectAdapter(
    val context: Context,
    val currentSetting: String,
    val listener: OnSoundSelectedListener,
    val soundIndex: Int
) : BaseItemAdapter(ArrayList()) {

    interface OnSoundSelectedListener {
        fun onSoundSelected(option: SoundData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_sound_effect_select, parent, false)
        return SoundViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val soundHolder = holder as SoundViewHolder
        val item = items[position] as SoundData
        // The progress indicator sits inside the play button, so hiding the button hides the
        // indicator too.
        val progressBar = soundHolder.playButton.findViewById<ProgressBar>(R.id.indicator)

        val displayName = ResourceUtil.resolveString(context, item.tag, null)
        soundHolder.labelView.setText(displayName)

        soundHolder.itemView.setOnClickListener(ClickHandler(5, soundHolder, this, item))

        // This is an exact string match, so if currentSetting equals no key, no row is checked.
        val isSelected = item.key == currentSetting
        soundHolder.radioButton.isChecked = isSelected

        // The first row has no divider: position 0 gets GONE, while position 1 and later get
        // VISIBLE.
        soundHolder.divider.visibility = if (position != 0) View.VISIBLE else View.GONE

        if (item.resource != null) {
            // Visibility is set in both branches because a recycled holder may still carry the
            // previous row's state.
            soundHolder.playButton.visibility = View.VISIBLE
            // INVISIBLE hides the indicator but keeps its space in the layout.
            progressBar.visibility = View.INVISIBLE
            soundHolder.playStatusIcon.setText(R.string.ICON_app_symbol_sound_play)
            soundHolder.playButton.setOnClickListener(
                MultiActionClickListener3(progressBar, soundHolder, this, item, 2)
            )
        } else {
            soundHolder.playButton.visibility = View.GONE
        }
    }

    inner class SoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var player: MediaPlayer? = null
        val radioButton: RadioButton = view.findViewById(R.id.btn_selected)
        val labelView: TextView = view.findViewById(R.id.txt_label)
        val divider: View = view.findViewById(R.id.divider)
        val playButton: RelativeLayout = view.findViewById(R.id.btn_play)
        val playStatusIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_play_status)
    }
}
