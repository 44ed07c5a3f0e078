/*
 * Shows a character's web page in a bottom sheet expanded to almost the whole screen. The
 * character id is kept in the fragment arguments. The view binding exists only between
 * onCreateView and onDestroyView. onViewCreated does the setup in this order: it styles the
 * window, sizes and expands the sheet, and wires the close button. It then resolves two URLs from
 * cached templates using the id, sends the link button to one URL, and loads the web view with
 * both URLs, an error key and a user agent.
 */
package app.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.adapter.ActionClickListener2
import app.listeners.ViewClickDispatcher
import app.databinding.LodestoneHeaderBinding
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CharacterWebViewSheet() : BottomSheetDialogFragment() {

    // The lodestoneCid goes in the arguments, which a sheet re-created by the system gets back.
    constructor(lodestoneCid: String) : this() { arguments = Bundle().apply { putString("lodestoneCid", lodestoneCid) } }
    /**
     * Gives an empty string when no arguments or no id were set, for example after the no-argument
     * constructor, and that empty value still goes into both URL templates.
     */
    private val lodestoneCid: String get() = arguments?.getString("lodestoneCid") ?: ""

    /**
     * Every dialog this fragment creates uses this style.
     */
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    /**
     * Every binding!! below is only valid while a view exists; the field is null before
     * onCreateView and after onDestroyView.
     */
    private var binding: LodestoneHeaderBinding? = null
    /**
     * The context is resolved on first read rather than at construction, when no context is
     * attached yet, and that same context is kept for later reads.
     */
    private val contextProvider = lazy { requireContext() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attach because the fragment adds the returned root to its container
        // itself.
        binding = LodestoneHeaderBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getDialog()?.getWindow()?.setStatusBarColor(Color.BLACK)

        val webView = binding!!.webView
        // The bottom inset is applied as padding so the page content ends above that area.
        webView.setPadding(0, 0, 0, SightApplication.instance.systemWindowBottom)

        // Expand the sheet to nearly full screen height; without the sheet view nothing more is set up.
        getDialog()?.let { dialog ->
            (dialog as? BottomSheetDialog)?.let { sheet ->
                val behavior = sheet.behavior
                behavior?.let { b ->
                    val sheetView = getDialog()?.findViewById<View>(R.id.design_bottom_sheet) ?: return
                    val layoutParams = sheetView.layoutParams
                    val screenHeight = SightApplication.instance.clientHeight
                    // Converts 16dp to pixels for this display, truncating the float; at density
                    // 3.0 this gives 48 px.
                    val topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f, contextProvider.value.resources.displayMetrics
                    ).toInt()

                    // If clientHeight is 2000 px and the margin is 48 px, the sheet view becomes
                    // 1952 px tall.
                    layoutParams.height = screenHeight - topMargin
                    b.state = BottomSheetBehavior.STATE_EXPANDED
                    // A peek height of the full client height, together with skipCollapsed, keeps
                    // the sheet from resting half open; with isHideable set, dragging down
                    // dismisses it.
                    b.peekHeight = SightApplication.instance.clientHeight
                    b.skipCollapsed = true
                    b.isHideable = true

                    // The close button gets a listener only when the dialog is a BottomSheetDialog
                    // with a behavior and the sheet view exists.
                    binding!!.closeButton.setOnClickListener(
                        ViewClickDispatcher(this, 23)
                    )
                }
            }
        }

        val cache = GameDataCache.instance
        // Both URLs are built the same way: a cached template string found by key, resolved with
        // the id as its only argument.
        val linkUrl = ResourceUtil.ResourceHelper.resolveString(
            contextProvider.value,
            cache.getStringByKey("LINK_LDST_CHARACTER"),
            listOf(lodestoneCid)
        )
        val whiteUrl = ResourceUtil.ResourceHelper.resolveString(
            contextProvider.value,
            cache.getStringByKey("WHITE_LDST_CHARACTER"),
            listOf(lodestoneCid)
        )

        binding!!.linkButton.setOnClickListener(ActionClickListener2(1, linkUrl, this))

        // The web view gets the link URL, the second URL, the HTTP error message key and a user
        // agent built from the app label.
        binding!!.webView.setWebViewData(
            CommonEmbeddedWebView.WebViewData(
                linkUrl,
                whiteUrl,
                "Webview_HttpError_LDST",
                TextUtil.getLodestoneUserAgent("XIV-Companion for Android")
            )
        )
    }

    companion object {
        private const val flagValue = 0
    }
}
