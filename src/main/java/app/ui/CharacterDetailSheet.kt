/*
 * Shows one character's details in a bottom sheet, keyed by a cid kept in the fragment arguments.
 * onCreateView inflates the binding and, for a non-empty cid, starts a ChatRoomSession with a
 * handler that receives this fragment. onViewCreated calls populateView, which loads the character
 * from CharacterRepository, fills a ViewData with image and link URLs, job icon, role color, image
 * width and FC crest URLs, and hands it to the binding. The binding exists only between
 * onCreateView and onDestroyView, so populateView does nothing when it is null. The sheet's size
 * comes from getSheetWidth, which depends on a tablet flag.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import activity.tracker.GameDataCache
import app.database.CharacterRepository
import app.databinding.ShowcaseGridBinding
import app.listeners.ActionClickListener2
import app.media.LinkHelper
import app.model.CharacterInfo
import app.provider.ChatRoomSession
import app.ui.adapter.SkillGridAdapter
import app.ui2.InterceptTouchListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CharacterDetailSheet() : BottomSheetDialogFragment() {

    // The cid goes in the arguments, which a sheet re-created by the system gets back.
    constructor(cid: String) : this() { arguments = Bundle().apply { putString("cid", cid) } }
    /**
     * Gives an empty string when there are no arguments or no "cid" key, and an empty cid skips
     * the chat room start.
     */
    val cid: String get() = arguments?.getString("cid") ?: ""

    /**
     * Every field starts empty or zero, so a character without a lodestone id or FC binds empty
     * strings for those URLs.
     */
    data class ViewData(
        var character             : CharacterInfo.Character? = null,
        var characterBodyUrl      : String = "",
        var characterFaceUrl      : String = "",
        var characterLodestoneUrl : String = "",
        var jobIcon               : String = "",
        var jobRoleColor          : Int = 0,
        var fcLodestoneUrl        : String = "",
        var fcCrestBaseUrl        : String = "",
        var fcCrestFrameUrl       : String = "",
        var fcCrestSymbolUrl      : String = "",
        var characterImageWidth   : Int = 0,
    )

    var binding: ShowcaseGridBinding? = null
    /**
     * requireContext runs once, on first access, and its result is kept for the fragment's
     * lifetime; a first access while detached throws IllegalStateException.
     */
    private val contextLazy by lazy { requireContext() }
    private var adapter: SkillGridAdapter? = null

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated with attachToRoot false because the fragment attaches the returned
        // view itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_character_detail, container, false
        )

        if(cid.isNotEmpty()){
            ChatRoomSession.getInstance().startChatRoom(
                cid, MessageResultHandler(this), IgnoreErrorHandler
            )
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes populateView's null check stop any later call from touching a
        // destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateView()

        binding!!.idLeft.setOnClickListener(
            ActionClickListener2(this, 15)
        )

        // 下部に余白を設定
        binding!!.content.setPadding(0, 0, 0, SightApplication.instance.systemWindowBottom)
        // Both the content and idRight views get the same bottom system-window inset as padding.
        binding!!.idRight.setPadding(0, 0, 0, SightApplication.instance.systemWindowBottom)

        // シートの高さ設定
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            // If the dialog or its bottom-sheet view is missing, the elvis return skips the expand
            // setup below.
            it.layoutParams.height = getSheetWidth()
        } ?: return

        // シートを「全開」になった状態で出現させる
        (dialog as? BottomSheetDialog)?.behavior?.let { behavior ->
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // With skipCollapsed, dragging down from expanded hides the sheet rather than stopping
            // at a collapsed height.
            behavior.skipCollapsed = true
            behavior.isDraggable = true
        }
    }

    internal fun populateView() {
        binding ?: return
        val viewData = ViewData()
        // An unknown cid leaves the sheet unbound, since nothing is set before this return.
        val character = CharacterRepository.loadCharacter(cid) ?: return

        // 立ち絵(Body)
        var bodyUrlFormat = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_BODY")
        // The game string is tried first, and the plain string for the same key is used only when
        // it is empty.
        if (bodyUrlFormat.isEmpty()) {
            bodyUrlFormat = GameDataCache.instance.getStringByKey("IMG_CHARACTER_BODY")
        }
        // The format receives the portrait and the image-updated time, so a new time yields a
        // different URL.
        viewData.characterBodyUrl = ResourceHelper.resolveString(
            hostContext,
            bodyUrlFormat,
            listOf(
                character.portrait,
                SettingUtil.getCharacterImageUpdatedTime().toString()
            )
        )

        // アバター(Face)
        viewData.characterFaceUrl = LinkHelper.getCharacterFaceUrl(hostContext, character.portrait)

        // ロドストへのリンク
        viewData.characterLodestoneUrl = if (!character.lodestonecid.isNullOrEmpty()) {
            // Only built when lodestonecid is non-empty; otherwise the URL is "".
            var lodestoneUrlFormat = GameDataCache.instance.getGameStringByKey("LINK_LDST_CHARACTER")
            if (lodestoneUrlFormat.isEmpty()) {
                lodestoneUrlFormat = GameDataCache.instance.getStringByKey("LINK_LDST_CHARACTER")
            }
            ResourceHelper.resolveString(
                hostContext,
                lodestoneUrlFormat,
                listOf(
                    character.lodestonecid
                )
            )
        } else ""


        // 幅の調整
        val resources = hostContext.resources
        if (resources != null) {
            // Width divided by height of the portrait dimensions; e.g. 300 and 600 give 0.5, and
            // with getSheetWidth 2000 px and an 80dp margin of 240 px at density 3, the width is
            // (2000-240)*0.5 = 880.
            val vhr: Float =
                resources.getDimension(R.dimen.CharacterPortraitImageWidth) / resources.getDimension(R.dimen.CharacterPortraitImageHeight)
            val margin: Int = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, hostContext.resources
                    .displayMetrics
            ).toInt()
            viewData.characterImageWidth = ((getSheetWidth() - margin) * vhr).toInt()
        }

        // job is null when no entry's id, as a string, equals classJob, and the icon key and role
        // label then use that null.
        val job =
            GameDataCache.instance.getDetailList()!!.firstOrNull { it.id.toString() == character.classJob }

        // ジョブアイコン
        viewData.jobIcon = ResourceHelper.resolveString(
            hostContext,
            "ICON_" + job?.icon,
            null
        )

        // ロールカラー
        viewData.jobRoleColor = ResourceHelper.getColor(
            hostContext, job?.role?.label
        )

        //-----------------------------------------------------------------------------------
        // スキル
        //-----------------------------------------------------------------------------------
        adapter = SkillGridAdapter(hostContext, binding!!.gridView)
        // The adapter is attached before rebuildGrid fills it from the character.
        binding!!.gridView.setAdapter(adapter)
        adapter?.rebuildGrid(character)
        binding!!.gridView.setOnTouchListener(
            InterceptTouchListener(2)
        )

        //-----------------------------------------------------------------------------------
        // FC表示の場合
        //-----------------------------------------------------------------------------------
        character.fc?.let {
            // The crest URLs are set only when the character has an FC.
            viewData.fcLodestoneUrl = ""

            viewData.fcCrestBaseUrl = LinkHelper.getFcIconUrl(
                hostContext,
                it.crest.base
            )
            viewData.fcCrestFrameUrl = LinkHelper.getFcIconUrl(
                hostContext,
                it.crest.frame
            )
            viewData.fcCrestSymbolUrl = LinkHelper.getFcIconUrl(
                hostContext,
                it.crest.symbol
            )
        }

        viewData.character = character
        binding!!.setSection(viewData)

        // Forces the bound values onto the views now rather than at the next frame.
        binding!!.executePendingBindings()
    }

    private fun getSheetWidth() =
        hostContext.resources?.getBoolean(R.bool.is_tablet)?.let {
            // Phones use the full display height and tablets 80% of it, e.g. 2400 gives 1920; with
            // no resources the result is 0.
            if (!it) SightApplication.instance.displayHeight
            else (SightApplication.instance.displayHeight * 0.8).toInt()
        } ?: 0

    /**
     * Reads through contextLazy, so it carries the same attach requirement.
     */
    private val hostContext: Context
        get() = contextLazy

}
