/*
 * Shows a full-height bottom sheet for importing Eorzea alarms. It displays the current
 * character's task count, sets the input font and a link text built from a game data macro, and
 * attaches touch and click handlers to its views. The binding lives only between onCreateView and
 * onDestroyView. onViewCreated finishes by resizing the dialog's sheet to the display height.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import activity.tracker.GameDataCache
import app.databinding.FragmentEorzeaAlarmImportBinding
import androidx.databinding.DataBindingUtil
import database.SightDatabaseProvider
import app.image.bindClickAction
import app.listeners.ActionClickListener2
import app.listeners.ViewClickHandler
import app.media.FontCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class EorzeaAlarmImportSheet(activity: EorzeaAlarmActivity) : BottomSheetDialogFragment() {

    /**
     * The hosting activity must implement SheetActionListener, since it is assigned here without a
     * cast.
     */
    val actionListener: SheetActionListener = activity

    var binding: FragmentEorzeaAlarmImportBinding? = null
    /**
     * Resolved on first read through requireContext, which throws if the fragment is not attached,
     * so read it only while attached.
     */
    val lazyContext: Lazy<Context> = lazy {
        requireContext()
    }

    fun sheetContext(): Context {
        return lazyContext.value
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_eorzea_alarm_import, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!

        val timerDao = SightDatabaseProvider.getInstance().getDatabase().characterDao()

        // Throws if no character is selected; the task count for that character becomes the title.
        val characterId = SightApplication.characterId!!

        val count = timerDao.countTasks(characterId)
        binding.titleText.text = count.toString()

        val font = lazyContext.value.getString(R.string.font_axis)
        val typeface: Typeface = FontCache.loadFont(lazyContext.value, font)

        binding.inputText.typeface = typeface
        val listener = InputTouchListener(this, 0)
        binding.footerLayout.setOnTouchListener(listener)
        binding.scrollView.setOnTouchListener(listener)

        val macro: String? = GameDataCache.instance.getStringByKey("LINK_LDST_COMMAND_ALARM")

        // The macro may be null; the lodestone label string is passed as its only argument.
        val realText = ResourceUtil
            .getTextWithArgs(
                lazyContext.value, macro,
                listOf(lazyContext.value.getString(R.string.LANG_lodestone))
            )

        bindClickAction(
            binding.inputLayout, realText
        )

        binding.rowLayout.setOnClickListener(ViewClickHandler(this, 15))

        binding.submitButton.setOnClickListener(ActionClickListener2(this, 20))


        // If the dialog is not a BottomSheetDialog or has no sheet view, setup stops here, leaving
        // the default sheet size and no navigation padding.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val dialogBehavior = bottomSheetDialog.behavior ?: return
        val sheet: View =
            dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val layoutParams = sheet.layoutParams
        layoutParams.height = SightApplication.instance.displayHeight
        val navHeight = SightApplication.instance.systemWindowBottom
        // Bottom padding equal to the system window's bottom inset keeps the content above the
        // navigation area.
        binding.frameLayout.setPadding(0, 0, 0, navHeight)

        // Opened expanded with a peek height of the full display; skipping the collapsed state
        // means a hide goes straight from expanded to hidden.
        dialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialogBehavior.peekHeight = SightApplication.instance.displayHeight
        dialogBehavior.skipCollapsed = true

        dialogBehavior.isHideable = true
    }

    interface SheetActionListener {

        fun onSheetAction()
    }

    companion object {

        private val DEFAULT_FLAG: Int = 0x0

    }
}
