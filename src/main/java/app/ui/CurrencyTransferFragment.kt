package app.ui

import activity.tracker.GameDataCache
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.database.AppDataAccess
import app.database.RetainerDao
import app.listeners.ActionClickListener2
import app.model.CharacterProfile
import app.model.InventoryModels
import app.model.RetainerSummary
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.Announce111
import com.quanefen.sight.common.ui.app.Announce112
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import app.graphics.DrawableUtils
import util001.framework.init.ResourceKeys

/**
 * Fragment that shows a base and a target character with their gil, a gil amount input and a
 * transfer button. onStart binds the views and sets started, onResume sets resumed, and
 * setBaseCharacter sets characterSet. refreshUi draws only once all three flags are true, so these
 * calls may come in any order and the last of them triggers the first full draw.
 */
class CurrencyTransferFragment : Fragment() {

    companion object {
        const val ZERO = 0

        @JvmStatic
        fun isCurrentCharacter(characterId: String?): Boolean {
            if (characterId == null) return false
            val r = SightApplication.R
            return characterId == r.getCharacterId()
        }
    }

    // region Fields
    var resumed: Boolean = false
    /**
     * Set only by setBaseCharacter, and refreshUi does nothing until it is true.
     */
    var characterSet: Boolean = false
    /**
     * Set to true when refreshUi shows the listing total row.
     */
    var listingVisible: Boolean = false
    /**
     * Holds the same object as baseCharacter (see setBaseCharacter), so gil written through it by
     * applyGilAmounts also changes baseCharacter. Its gil is the cap that the input listener
     * applies.
     */
    var baseEntry: InventoryModels.InventoryItem? = null
    /**
     * Copied from targetCharacter when setBaseCharacter runs, so it only follows targetCharacter
     * if that was assigned first.
     */
    var targetEntry: InventoryModels.InventoryItem? = null
    var progressBar: LoadingIcon? = null
    var listing: CharacterProfile.CharacterSummary? = null
    var directionButton: QUANEFENAppIcon? = null
    var gilInput: TextInput? = null
    var footer: LinearLayout? = null
    var transferButton: CommandButton? = null
    var announcementView: LinearLayout? = null
    var currencyAnnounce: Announce? = null
    var announce111: Announce111? = null
    var announce112: Announce112? = null
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit
     * setBaseCharacter function, which has the same parameter type.
     */
    @set:JvmName("setBaseCharacterProperty")
    var baseCharacter: InventoryModels.InventoryItem? = null
    var targetCharacter: InventoryModels.InventoryItem? = null
    /**
     * Retainer listing looked up by refreshUi for the base character; its prices feed the transfer
     * callback and the listing total.
     */
    var item: RetainerSummary.RetainerListing? = null
    var listener: TransferListener? = null
    var started: Boolean = false
    /**
     * Filled in onStart from the game data cache under the ITEM_GIL_MAX key.
     */
    var maxGil: Int = 0
    // endregion

    // ------------------------------------------------------------------
    // Public / lifecycle methods
    // ------------------------------------------------------------------

    fun setBaseCharacter(inventoryItem: InventoryModels.InventoryItem?) {
        // Assigns both fields to one object, so baseEntry and baseCharacter stay in step for later
        // gil writes.
        baseCharacter = inventoryItem
        baseEntry = inventoryItem
        targetEntry = targetCharacter
        characterSet = true
        refreshUi()
    }

    fun refreshUi() {
        // Before onStart the view fields are still null, so drawing is skipped until started is
        // set.
        if (started.not()) return
        if (resumed) {
            if (characterSet.not()) return
            // These guards stop the draw once the fragment is finishing, removed or detached,
            // where requireView and requireActivity would throw.
            if (activity == null) return
            if (requireActivity().isFinishing) return
            if (isRemoving) return
            if (isDetached) return
            if (isAdded.not()) return
            val v = requireView()
            directionButton?.setText(R.string.ICON_item_transfer_down)
            transferButton?.setActionIcon(R.string.ICON_item_transfer_down)
            transferButton?.setCommandText(R.string.i003_button_withdraw_gil)
            // Pre-fills the input with the base gil, or with empty text when it is unknown;
            // applyGilAmounts below may then replace it.
            gilInput?.setText(baseEntry?.gil?.toString() ?: "");
            item = RetainerDao.findEnabledRetainer(baseCharacter?.characterId)
            val baseIcon = v.findViewById<QUANEFENAppIcon>(R.id.icon_base_character)
            val baseName = v.findViewById<TextView>(R.id.txt_base_character)
            if (baseCharacter != null) {
                // The icon must be non-null here, because !! throws otherwise.
                baseIcon.setText(baseCharacter!!.icon!!.toInt())
                baseName.setText(baseCharacter!!.name)
            }
            val targetIcon = v.findViewById<QUANEFENAppIcon>(R.id.icon_target_character)
            val targetName = v.findViewById<TextView>(R.id.txt_target_character)
            if (targetCharacter != null) {
                targetIcon.setText(targetCharacter!!.icon!!.toInt())
                targetName.setText(targetCharacter!!.name)
            }
            // Reads gil back from the entries and passes it to applyGilAmounts, which writes it
            // back, so a null gil becomes 0. For example, baseEntry.gil null gives gilBase 0, and
            // baseEntry.gil is then stored as 0.
            var gilBase = 0
            if (baseEntry != null) {
                gilBase = baseEntry!!.gil ?: 0
            }
            val gilTarget = targetEntry?.gil ?: 0
            applyGilAmounts(gilBase, gilTarget)

            val baseView: LinearLayout? = v.findViewById(R.id.view_base_character)
            baseView?.visibility = View.VISIBLE

            val transferView: LinearLayout? = v.findViewById(R.id.view_transfer)
            // The transfer and target sections are hidden when the base character is the current
            // one.
            val isCurrent = isCurrentCharacter(baseCharacter?.characterId)
            transferView?.visibility = if (isCurrent) View.GONE else View.VISIBLE
            val targetView: LinearLayout? = v.findViewById(R.id.view_target_character)
            val isCurrent2 = isCurrentCharacter(baseCharacter?.characterId)
            targetView?.visibility = if (isCurrent2) View.GONE else View.VISIBLE

            val transferBtn = v.findViewById<CommandButton>(R.id.btn_transfer)
            // Both values stay 0 when there is no retainer listing. They are passed to
            // ActivityCallback and summed for the listing total.
            var price = 0L
            var retainerGil = 0L
            if (item != null) {
                price = item!!.totalExhibitionPrice ?: 0L
                retainerGil = item!!.soldPrice ?: 0L
            }
            transferBtn?.setListener(ActivityCallback(this, retainerGil, price))

            val profile = AppDataAccess.loadProfile()
            // The button looks enabled only when the profile's current world equals its world. The
            // input listener later reapplies its own rule.
            val worldMatch =
                if (profile.currentWorld == profile.world) true else false
            transferBtn?.applyEnabledAppearance(worldMatch)

            footer?.visibility = if (isCurrentCharacter(baseCharacter?.characterId)) View.GONE else View.VISIBLE
            progressBar?.visibility = View.GONE
            val bonusView = v.findViewById<View>(R.id.layout_listing_total)
            // The listing total appears only when the listing, base and target all exist and the
            // listing's contentId differs from the base characterId. For example, price 1200 and
            // retainerGil 300 show as 1500 formatted. The early return skips the hide on the next
            // line.
            if (listing != null && baseCharacter != null && targetEntry != null && listing!!.contentId != baseCharacter!!.characterId) {
                listingVisible = true
                bonusView?.visibility = View.VISIBLE
                val listingGil = v.findViewById<QUANEFENTextView>(R.id.txt_listing_gil)
                listingGil.setText(NumberUtil.formatLong(price + retainerGil))
                return
            }
            bonusView?.visibility = View.GONE
        }
    }

    /**
     * Fills both labels from baseCharacter and targetCharacter through the format_price_gil
     * string. Each label is emptied when that gil or the context is null.
     */
    fun updateGilLabels() {
        val view = requireView()
        val baseLabel = view.findViewById<TextView>(R.id.txt_base_character_gil)
        if (baseCharacter?.gil == null) {
            baseLabel?.setText("")
        } else {
            val ctx = context
            if (ctx == null) {
                baseLabel?.setText("")
            } else {
                baseLabel?.setText(ResourceUtil.ResourceHelper.resolveString(ctx, "format_price_gil", StringUtils.normalize(NumberUtil.formatInt(baseCharacter!!.gil!!))))
            }
        }
        val targetLabel = view.findViewById<TextView>(R.id.txt_target_character_gil)
        val targetContext = context
        if (targetCharacter?.gil == null) {
            targetLabel?.setText("")
        } else {
            if (targetContext == null) {
                targetLabel?.setText("")
            } else {
                targetLabel?.setText(ResourceUtil.ResourceHelper.resolveString(targetContext, "format_price_gil", StringUtils.normalize(NumberUtil.formatInt(targetCharacter!!.gil!!))))
            }
        }
    }

    /**
     * Stores both amounts, then keeps the input within the base gil.
     */
    fun applyGilAmounts(baseAmount: Int, targetAmount: Int) {
        baseEntry?.gil = baseAmount
        targetEntry?.gil = targetAmount
        var value = 0
        val inputText = gilInput?.getText()
        // Empty input is reset to DEFAULT_AMOUNT without any comparison.
        if (inputText.isNullOrEmpty()) {
            gilInput?.setText(ResourceKeys.DEFAULT_AMOUNT)
            updateGilLabels()
            return
        }
        // The text must parse as an Int, or toInt throws; baseEntry and its gil must also be
        // non-null below.
        value = inputText.toInt()
        // An input that does not exceed the base gil stays as typed. Otherwise, with base 500 and
        // input 800, the input becomes "500".
        if (baseEntry!!.gil!! >= value) {
            updateGilLabels()
            return
        }
        gilInput?.setText(baseEntry?.gil.toString())
        updateGilLabels()
    }

    // ------------------------------------------------------------------
    // Fragment lifecycle
    // ------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_currency, container, false)
    }

    /**
     * resumed is not cleared anywhere here, so only the first onResume triggers a refresh.
     */
    override fun onResume() {
        super.onResume()
        if (resumed) {
            return
        }
        resumed = true
        refreshUi()
    }

    /**
     * Binds views and listeners first and sets started last, so refreshUi finds every field bound.
     */
    override fun onStart() {
        super.onStart()
        maxGil = GameDataCache.instance.getGameIdByName("ITEM_GIL_MAX")
        val v = requireView()

        progressBar = v.findViewById<LoadingIcon>(R.id.progress_bar)
        // The spinner shows and the three sections stay hidden until refreshUi reveals them and
        // hides the spinner.
        progressBar?.visibility = View.VISIBLE

        v.findViewById<LinearLayout>(R.id.view_base_character)?.visibility = View.GONE
        v.findViewById<LinearLayout>(R.id.view_transfer)?.visibility = View.GONE
        v.findViewById<LinearLayout>(R.id.view_target_character)?.visibility = View.GONE

        directionButton = v.findViewById<QUANEFENAppIcon>(R.id.btn_direction)
        gilInput = v.findViewById<TextInput>(R.id.input_gil)
        // Select-all on focus lets typing replace the prefilled amount.
        gilInput?.setSelectAllOnFocus(true)

        // Tint the input background (or its tint layer, if it has one) with the theme's input color
        val ctx = context
        val tintAttr = ResourceUtil.ResourceHelper.getAttrResourceId(context, "ItemCommonBgInputColor")
        gilInput?.background?.let { background ->
            var drawable: Drawable = background.mutate()
            // For a layered background only the item_tint layer is tinted, when that layer exists.
            if (background is LayerDrawable && drawable is LayerDrawable) {
                val tintLayer = drawable.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) {
                    drawable = tintLayer
                }
            }
            // Without a context, the tint step is skipped but the view is still invalidated.
            if (ctx != null) {
                DrawableUtils.DrawableTinter.setTint(drawable, ContextCompat.getColor(ctx, tintAttr))
            }
            gilInput?.invalidate()
        }

        gilInput?.setOnTextChangedListener(object : TextInput.TextChangedListener {
            override fun afterTextChanged(editable: Editable) {
                // Caps the typed amount at the base gil. With base 500, typing 900 rewrites the
                // text to "500" and moves the cursor to the end. Non-numeric text makes toLong
                // throw, and a base entry with null gil makes !! throw.
                val text = editable.toString()
                if (text.isNotEmpty()) {
                    val requested = text.toLong()
                    val base = baseEntry
                    val amount = if (base != null) {
                        val baseGil = base.gil!!.toLong()
                        if (requested > baseGil) baseGil else requested
                    } else requested
                    val newText = amount.toString()
                    // Rewriting only when the value or its text form changes (for example "007"
                    // becomes "7") stops the setText call from looping. On re-entry the text
                    // already matches its parsed form, so nothing is set again.
                    if (amount != requested || newText != text) {
                        gilInput?.setText(newText)
                        gilInput?.setSelection(newText.length)
                    }
                }
                val btn = transferButton
                if (btn != null) {
                    // Enabled only for non-empty input that differs from DEFAULT_AMOUNT, and only
                    // when isPremium is true.
                    val shouldEnable = text.isNotEmpty() &&
                            text != ResourceKeys.DEFAULT_AMOUNT &&
                            SightApplication.R.isPremium
                    btn.applyEnabledAppearance(shouldEnable)
                }
            }

            override fun onTextChanged(text: String) {}
        })

        announcementView = v.findViewById<LinearLayout>(R.id.view_announce_currency)
        currencyAnnounce = v.findViewById<Announce>(R.id.announce_currency)
        announce111 = v.findViewById<Announce111>(R.id.announce111)
        announce112 = v.findViewById<Announce112>(R.id.announce112)

        footer = v.findViewById<LinearLayout>(R.id.footer)
        footer?.visibility = View.GONE

        transferButton = v.findViewById<CommandButton>(R.id.btn_transfer)
        val text = gilInput?.getText()
        // Applies the same enable rule as the text listener to the initial input.
        val shouldEnable = if (!(text.isNullOrEmpty()) &&
            text != ResourceKeys.DEFAULT_AMOUNT &&
            SightApplication.R.isPremium) true else false
        transferButton?.applyEnabledAppearance(shouldEnable)

        directionButton?.setOnClickListener(ActionClickListener2(this, 18))

        // Set only after every view is bound; refreshUi then draws if resumed and characterSet
        // allow it.
        started = true
        refreshUi()
    }

    // ------------------------------------------------------------------
    // Inner interface
    // ------------------------------------------------------------------

    interface TransferListener {
        /**
         * Carries the source and destination items, the amount, whether the amount is gil, and a
         * listing id.
         */
        fun onTransfer(
            source: InventoryModels.InventoryItem,
            destination: InventoryModels.InventoryItem,
            amount: Int,
            isGil: Boolean,
            listingId: Long
        )
    }

}
