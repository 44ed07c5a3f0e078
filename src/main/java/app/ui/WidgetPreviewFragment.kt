/*
 * Base fragment that previews one widget layout inside a data-bound frame. Args.attachArguments
 * stores the layout id, a name and a mode. onViewCreated reads them back, inflates the layout and
 * passes it to the subclass's applySizeForPosition for sizing. It then fills the character and
 * world placeholders, adds the layout to the frame and shows the name as a label. The view
 * lifecycle methods are final, so a subclass only supplies the sizing. The binding exists only
 * between onCreateView and onDestroyView.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.SimpleFrameBinding
import app.util.StringUtils
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

abstract class WidgetPreviewFragment : Fragment() {

    var binding: SimpleFrameBinding? = null

    companion object {

        const val MODE_DEFAULT = 0

        /**
         * The container id must exist in view; a container without img_icon is left unchanged.
         */
        fun setIconImage(view: View, containerId: Int, drawableRes: Int) {
            val container = view.findViewById<View>(containerId)
            val icon = container.findViewById<ImageView>(R.id.img_icon)
            icon?.setImageResource(drawableRes)
        }
    }

    object Args {
        /**
         * The mode is stored under the key "position", which onViewCreated reads back as the mode
         * for applySizeForPosition.
         */
        fun attachArguments(
            fragment: WidgetPreviewFragment,
            layoutResId: Int,
            layoutName: String,
            mode: Int
        ) {
            val args = Bundle()
            args.putInt("layout_id", layoutResId)
            args.putString("layout_name", layoutName)
            args.putInt("position", mode)
            fragment.setArguments(args)
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated unattached; the fragment framework adds the returned root to
        // container.
        binding = DataBindingUtil.inflate<SimpleFrameBinding>(
            inflater,
            R.layout.fragment_widget_layout_preview,
            container,
            false,
            null
        )
        return binding!!.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so it does not outlive its views.
        binding = null
    }

    /**
     * Non-negative counts are formatted by NumberUtil and inserted into the
     * format_item_count_number string; negative counts show ResourceKeys.EMPTY_COUNT. For example,
     * 2000 is formatted by formatInt and then wrapped in that string.
     */
    fun setCountText(
        view: View,
        containerId: Int,
        textViewId: Int,
        count: Int
    ) {
        val text = if (count >= 0) {
            ResourceUtil.ResourceHelper.resolveString(
                context,
                "format_item_count_number",
                StringUtils.toDisplayString(NumberUtil.formatInt(count))
            )
        } else {
            ResourceKeys.EMPTY_COUNT
        }
        // The container must exist in view; a missing text view inside it is skipped.
        val container = view.findViewById<View>(containerId)
        val tv = container.findViewById<TextView>(textViewId)
        tv?.setText(text)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = getArguments()
        // Without arguments the layout id falls back to 0, which is not a valid resource id, so
        // attachArguments must run before the fragment is shown.
        val layoutResId = args?.getInt("layout_id") ?: 0
        val layoutName = args?.getString("layout_name") ?: ""
        val mode = args?.getInt("position") ?: 0

        // The layout is inflated against the root to get layout params but is not attached, so
        // applySizeForPosition can set its params before addView.
        val child = LayoutInflater.from(getContext()).inflate(layoutResId, view as ViewGroup, false)

        applySizeForPosition(child, mode)

        val charName = child.findViewById<TextView>(R.id.txt_character)
        val homeWorld = child.findViewById<TextView>(R.id.txt_home_world)
        // Only layouts that contain these text views get placeholder names.
        if (charName != null) {
            charName.setText(
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "common_placeholder_character",
                    null
                )
            )
        }
        if (homeWorld != null) {
            homeWorld.setText(
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "common_placeholder_world",
                    null
                )
            )
        }

        // The binding is set in onCreateView, which always runs before onViewCreated.
        binding!!.frame.addView(child)
        binding!!.text.setText(layoutName)
    }

    abstract fun applySizeForPosition(view: View, mode: Int)
}
