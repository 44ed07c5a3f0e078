/*
 * Bottom sheet that shows how many alarms the current character has and builds one text command
 * per alarm for the user to copy. onViewCreated reads the alarms from the database, sorts them
 * with AlarmOrderComparator and turns each one into a line using command words from
 * WidgetCommandFactory. It then wires the touch listener, the Lodestone link and the export
 * button, and finally expands the sheet to the full client height. The binding is only valid
 * between onCreateView and onDestroyView.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import activity.tracker.GameDataCache
import app.alarm.AlarmOrderComparator
import app.alarm.WidgetCommandFactory
import app.character.ViewTouchListener
import app.databinding.AlarmListBinding2
import app.dto.EorzeaAlarm
import app.image.bindClickAction
import app.listeners.ActionClickListener2
import app.listeners.MiscUtils
import app.media.FontCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider
import util001.framework.init.ResourceKeys

class EorzeaAlarmSheet: BottomSheetDialogFragment() {

    /**
     * requireContext throws if first read while detached; after that the context is cached.
     */
    val appContext by lazy { requireContext() }
    var binding: AlarmListBinding2? = null

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_eorzea_alarm_export, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view hierarchy is not held; the !! uses are safe only while a
        // view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding!!
        val retainerDao =
            SightDatabaseProvider.getInstance().getDatabase().characterDao()

        // Count alarms and update counter view
        val characterId = SightApplication.characterId!!
        val alarmCount = retainerDao.countTasks(characterId)
        binding.alarmCountText.text = alarmCount.toString()

        // Apply the axis font to the command text
        val fontAxis = appContext.getString(R.string.font_axis)
        val normalFont = FontCache.loadFont(appContext, fontAxis)
        binding.commandEditText.typeface = normalFont

        // Load all commands
        WidgetCommandFactory.buildTextCommands(context)
        val list = WidgetCommandFactory.buildAlarmCommands(context)

        // Load and sort all alarms
        val provider = SightDatabaseProvider.getInstance()
        val alarms = SightApplication.characterId?.let {
            provider.getDatabase().characterDao().getVentures(SightApplication.characterId!!)
        } ?: emptyList<EorzeaAlarm>()
        val sortedAlarms = alarms.sortedWith(AlarmOrderComparator<EorzeaAlarm>())

        val commands = sortedAlarms.map { alarm ->
            val sep = ResourceKeys.separator
            // When repeat is set, the repeat word plus a separator is inserted before the time;
            // otherwise nothing is.
            val repeatCommand = if (alarm.repeat) {
                MiscUtils.concatPlain(list.repeat, sep)
            } else {
                ""
            }
            // Any base time other than st, lt or et adds no time-type word.
            val alarmCommand = when (alarm.baseTime) {
                "st" -> list.st
                "lt" -> list.lt
                "et" -> list.et
                else -> ""
            }
            // Eorzea-time alarms carry minutes only. For example, hours 7 and mins 5 give "0705",
            // but only "05" when isEorzeaTime is true.
            val timeCommand = if (alarm.isEorzeaTime()) {
                ""
            } else {
                String.format("%02d", alarm.hours)
            }
            val minutesCommand = String.format("%02d", alarm.mins)
            val time = timeCommand + minutesCommand

            // Minutes before (ring alarm x minutes before)
            val minutesBefore = alarm.minutesBefore.toString()

            // Sound (play alarm sound)
            val sound = alarm.sound.replace(
                "se",
                list.se
            )

            "${list.alarm} \"${alarm.description}\" $alarmCommand$sep$repeatCommand$time$sep$minutesBefore$sep$sound"
        }
        // Each alarm becomes one line: the alarm word, the quoted description, the time-type word,
        // then repeat, time, minutes before and sound joined by the separator. N alarms give N
        // lines, and no alarms give empty text.
        val command = commands.joinToString("\n")
        binding.commandEditText.setText(command)

        // One touch listener shared by the list layout and the scroll view
        val touchListener = ViewTouchListener(this, 1)
        binding.listLayout.setOnTouchListener(touchListener)
        binding.scrollView.setOnTouchListener(touchListener)

        // Bind the Lodestone button to its link
        val context = appContext
        val key = GameDataCache.instance.getStringByKey("LINK_LDST_COMMAND_ALARM")
        val format = context.getString(R.string.LANG_lodestone)
        val args = listOf(format)
        // The key from GameDataCache is resolved with the LANG_lodestone string as its single
        // argument.
        val link = ResourceUtil.ResourceHelper.resolveString(context, key, args)
        bindClickAction(binding.lodestoneButton, link)

        // Handle clicks on the export button
        binding.exportButton.setOnClickListener(ActionClickListener2(this, 19))

        // Support setting expanded height for enough content
        var behavior = (dialog as? BottomSheetDialog)?.behavior ?: return
        val sheet = dialog ?.findViewById<View>(
            R.id.design_bottom_sheet
        ) ?: return
        sheet.layoutParams.height = SightApplication.instance.clientHeight
        val navBarSize = SightApplication.instance.systemWindowBottom
        // Bottom padding equals the system window bottom inset, so the footer sits above that
        // area.
        binding.footerLayout.setPadding(0, 0, 0, navBarSize)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = SightApplication.instance.clientHeight
        // Peek height equals the full height and collapsing is skipped, so the sheet opens
        // expanded and a downward drag hides it.
        behavior.skipCollapsed = true
        behavior.isHideable = true
    }
}
