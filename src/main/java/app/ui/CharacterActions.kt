package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import activity.tracker.GameDataCache
import app.databinding.CharacterHeaderBaseBinding
import app.dto.AddressBookCharacterDto
import app.model.CharacterInfo
import app.provider.ChatRoomSession
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Bottom sheet with another character's header: portrait, name and world, and a button that opens
 * the character's page. The companion opens it over the current screen.
 */
class CharacterActions : BottomSheetDialogFragment() {

    var header: CharacterHeaderBaseBinding? = null

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: CharacterHeaderBaseBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_character_info, container, false)
        header = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        header = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = header ?: return
        val character = arguments?.getSerializable(ARG_CHARACTER) as AddressBookCharacterDto? ?: return
        binding.characterNameText.text = character.characterName
        binding.worldNameText.text = character.world
        binding.headerLayout.setOnClickListener { LodestoneIdHandler(character, this).invoke() }
        // The friend's profile is fetched and stored (ResultHandler), so that the header finds their lodestone id.
        ChatRoomSession.getInstance().startChatRoom(character.cid, { ResultHandler(it as CharacterInfo?) }, IgnoreErrorHandler)

        // The portrait and its zoom button show once the body image is loaded; a failed load
        // fades in the unknown-character view instead.
        binding.characterImage.visibility = View.GONE
        binding.characterIcon.visibility = View.GONE
        binding.unknownCharacterView.visibility = View.GONE
        binding.unknownCharacterView.alpha = 0f
        val format = GameDataCache.instance.getStringByKey("IMG_CHARACTER_BODY")
        val url = ResourceHelper.resolveString(
            requireContext(), format,
            listOf(character.portrait, SettingUtil.getCharacterImageUpdatedTime().toString())
        )
        Picasso.get().load(url).into(binding.characterImage, object : Callback {
            override fun onSuccess() = RevealReportAction(this@CharacterActions, url).invoke()
            override fun onError(e: Exception) = RevealUnknownImageAction(this@CharacterActions).invoke()
        })
    }

    /** Opens the character's page in the web view sheet, one at a time. */
    fun loadLodestoneCharacter(lodestoneCid: String) {
        if (parentFragmentManager.findFragmentByTag(WEB_VIEW_TAG) == null) {
            CharacterWebViewSheet(lodestoneCid).show(parentFragmentManager, WEB_VIEW_TAG)
        }
    }

    /** The same opening, under the name several screens call. */
    object CharacterActionsHandler {
        @JvmStatic fun handle(character: AddressBookCharacterDto) = CharacterActions.handle(character)
    }

    companion object {
        const val DEFAULT_MODE = 0
        @JvmField val state = DEFAULT_MODE
        private const val ARG_CHARACTER = "character"
        private const val TAG = "CharacterInfoFragment"
        private const val WEB_VIEW_TAG = "CharacterWebViewSheet"

        /**
         * Shows the sheet for [character] over the current screen; nothing happens without a
         * current screen or while a sheet is already showing.
         */
        @JvmStatic fun handle(character: AddressBookCharacterDto) {
            val activity = SightApplication.instance.activityTracker.currentActivity as? FragmentActivity ?: return
            val manager = activity.supportFragmentManager
            if (manager.findFragmentByTag(TAG) != null) return
            val sheet = CharacterActions()
            sheet.arguments = Bundle().apply { putSerializable(ARG_CHARACTER, character) }
            sheet.show(manager, TAG)
        }

        @JvmStatic fun show(character: AddressBookCharacterDto) = handle(character)
        @JvmStatic fun showFor(character: AddressBookCharacterDto) = handle(character)
        @JvmStatic fun open(character: AddressBookCharacterDto) = handle(character)
        @JvmStatic fun handleCharacterActions(character: AddressBookCharacterDto) = handle(character)
        @JvmStatic fun startCharacterDetailActivity(character: AddressBookCharacterDto) = handle(character)
    }
}
