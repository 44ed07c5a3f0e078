/*
 * Binds an AccountBlacklistState view model to the inner drawer header: nickname, world icon and
 * name, score, count, region text and a rank badge. Each of the seven observable fields read from
 * the view model is registered in its own slot, and a change to one sets one bit of dirtyFlags.
 * Setting the view model or calling invalidateAll sets a bit that counts as a change to every
 * section. requestRebind later runs executeBindings, which takes and clears the flags under the
 * lock, reads only the fields whose masks are dirty, and writes only the views those fields feed.
 * The view array comes from mapBindings using viewIdToIndex.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.google.android.material.imageview.ShapeableImageView
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys
import app.menu.AccountBlacklistState
import app.image.setWorldName
import androidx.databinding.adapters.TextViewBindingAdapter
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil

/**
 * Slots 1 to 7 of the mapped array are the bound views handed to the base class; slots 8 to 26 are
 * id-only views from viewIdToIndex.
 */
class DrawerHomeInnerBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : DrawerHomeInnerBindingBase(
    component,
    root,
    bindings[4] as ImageView,
    bindings[2] as QUANEFENAppIcon,
    bindings[1] as QUANEFENTextView,
    bindings[5] as QUANEFENTextView,
    bindings[6] as QUANEFENTextView,
    bindings[7] as QUANEFENTextView,
    bindings[3] as QUANEFENTextView
) {

    /**
     * Bits 0x1 to 0x40 mark field slots 0 to 6, 0x80 the view model and 0x100 a full invalidate;
     * higher bits only record which null branch ran. The initial -1 is replaced by 256 in init
     * before any bind runs.
     */
    var dirtyFlags: Long = -1L

    /**
     * mapBindings fills a 27-slot array, locating bound views through their layout tags and the
     * rest through viewIdToIndex.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 27, null, viewIdToIndex))

    init {
        // Views that only carry ids are cast to check the inflated layout.
        bindings[26] as DrawerMenuItem
        bindings[11] as ConstraintLayout
        bindings[8] as QUANEFENAppIcon
        bindings[15] as QUANEFENAppIcon
        bindings[12] as ShapeableImageView
        bindings[23] as DrawerMenuItem
        bindings[17] as DrawerMenuItem
        bindings[19] as DrawerMenuItem
        bindings[21] as DrawerMenuItem
        bindings[20] as DrawerMenuItem
        bindings[22] as DrawerMenuItem
        bindings[18] as DrawerMenuItem
        bindings[16] as DrawerMenuItem
        bindings[24] as DrawerMenuItem
        bindings[9] as QUANEFENTextView
        bindings[10] as QUANEFENTextView
        bindings[25] as LinearLayout
        bindings[13] as RoundedCornersLinearLayout
        bindings[14] as RoundedCornersLinearLayout

        // The layout tags on bound views are cleared once mapBindings has located them.
        run {
            this.imgRankBadge.tag = null
            this.iconWorld.tag = null
            (bindings[0] as LinearLayout).tag = null
            this.txtRegion.tag = null
            this.txtScore.tag = null
            this.txtNickname.tag = null
            this.txtCount.tag = null
            this.txtWorldName.tag = null
        }

        run {
            // Tagging the root lets the data binding library find this binding from the view;
            // invalidateAll then schedules the first full bind.
            root.setTag(androidx.databinding.library.R.id.dataBinding, this)
            invalidateAll()
        }
    }

    /**
     * Assigning 256 replaces any pending bits, but 0x100 is part of every section mask, so every
     * view is rewritten.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 256L
        }
        requestRebind()
    }

    /**
     * Reports true while any bit, including a record-only branch bit, is still set.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /** Variable 4 is viewModel, the only variable of this layout. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Returning false tells the caller this binding has no such variable. A value of another
        // type fails the cast with ClassCastException.
        if (variableId != 4) return false
        setViewModel(variable as AccountBlacklistState?)
        return true
    }

    override fun setViewModel(viewModel: AccountBlacklistState?) {
        this.viewModel = viewModel
        synchronized(this) {
            // 0x80 is in every section mask, so a new view model rereads every field and moves
            // each registration to the new observables.
            dirtyFlags = dirtyFlags or 128L
        }
        // 4 is the BR id of this binding variable.
        notifyPropertyChanged(4)
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateRegistration. Only property id 0 marks the slot
     * dirty; any other id returns false, so nothing is marked.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when(localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            // Slots 1 to 6 follow the same pattern, each setting its own bit from 0x2 to 0x40.
            1 -> return onChangeField1(fieldId)
            2 -> return onChangeField2(fieldId)
            3 -> return onChangeField3(fieldId)
            4 -> return onChangeField4(fieldId)
            5 -> return onChangeField5(fieldId)
            6 -> return onChangeField6(fieldId)
        }
        return false
    }

    /**
     * Sets 0x2, which is part of the world mask 0x1a2 but not the visibility mask 0x1a0.
     */
    fun onChangeField1(fieldId: Int): Boolean {
        when(fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    fun onChangeField2(fieldId: Int): Boolean {
        when(fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    fun onChangeField3(fieldId: Int): Boolean {
        when(fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    fun onChangeField4(fieldId: Int): Boolean {
        when(fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    fun onChangeField5(fieldId: Int): Boolean {
        when(fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }

    fun onChangeField6(fieldId: Int): Boolean {
        when(fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x40L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        var flags: Long = 0
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass.
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0
        }
        val currentViewModel: AccountBlacklistState? = viewModel
        var nicknameValue: String? = null
        var nicknameNotNull: Boolean = false
        var avatarUrlValue: String? = null
        var emailValue: String? = null
        var avatarUrlNotNull: Boolean = false
        var emailVisibility: Int = 0
        var rankVisibility: Int = 0
        var scoreValue: Int? = null
        var scoreNotNull: Boolean = false
        var scoreVisibility: Int = 0
        var countValue: Int? = null
        var regionValue: String? = null
        // 0x1ff is the union of every field, view model and invalidate bit.
        if ((flags and 0x1ffL) != 0L) {
            if ((flags and 0x181L) != 0L) {
                val nicknameField = currentViewModel?.nickname
                // Passing a null observable, as happens when there is no view model, drops any
                // listener held in slot 0.
                updateRegistration(0, nicknameField)
                nicknameValue = nicknameField?.get()
                nicknameNotNull = nicknameValue != null
                if (nicknameNotNull) {
                    flags = flags or 0x400L
                } else {
                    flags = flags or 0x200L
                }
            }
            // Both world observables share one mask, so a change in either rereads both. For
            // example, a change in slot 1 alone gives 0x2, which enters here but skips the
            // visibility block because 0x2 is not in 0x1a0.
            if ((flags and 0x1a2L) != 0L) {
                // Slot 1 is the current world and slot 5 the home world, as updateAccount stores them.
                val avatarUrlField = currentViewModel?.region
                val emailField = currentViewModel?.avatarUrl
                updateRegistration(1, avatarUrlField)
                updateRegistration(5, emailField)
                avatarUrlValue = avatarUrlField?.get()
                emailValue = emailField?.get()
                avatarUrlNotNull = avatarUrlValue != null
                if (avatarUrlNotNull) {
                    flags = flags or 0x4000L
                } else {
                    flags = flags or 0x2000L
                }
                if ((flags and 0x1a0L) != 0L) {
                    val emailNotNull = emailValue != null
                    if (emailNotNull) {
                        flags = flags or 0x40000L
                    } else {
                        flags = flags or 0x20000L
                    }
                    // Icon and world name are shown only when the slot 5 value is non-null.
                    emailVisibility = if (emailNotNull) View.VISIBLE else View.GONE
                }
            }
            if ((flags and 0x184L) != 0L) {
                val rankField = currentViewModel?.rank
                updateRegistration(2, rankField)
                // A missing rank counts as 0.
                val isRankTwo = (rankField?.get() ?: 0) == 2
                // Only a rank of exactly 2 shows the badge; 0, 1, 3 or a missing rank hide it.
                if (isRankTwo) {
                    flags = flags or 0x100000L
                } else {
                    flags = flags or 0x80000L
                }
                rankVisibility = if (isRankTwo) View.VISIBLE else View.GONE
            }
            if ((flags and 0x188L) != 0L) {
                val scoreField = currentViewModel?.score
                updateRegistration(3, scoreField)
                scoreValue = scoreField?.get()
                scoreNotNull = scoreValue != null
                if (scoreNotNull) {
                    // Only 0x1000 is read later, to decide whether the number becomes the score
                    // text.
                    flags = flags or 0x1000L or 0x10000L
                } else {
                    flags = flags or 0x800L or 0x8000L
                }
                scoreVisibility = if (scoreNotNull) View.VISIBLE else View.GONE
            }
            // The count is only read here; its text is formatted further down.
            if ((flags and 0x190L) != 0L) {
                val countField = currentViewModel?.count
                updateRegistration(4, countField)
                countValue = countField?.get()
            }
            if ((flags and 0x1c0L) != 0L) {
                // The data center, which loadSessionSettings stores as email.
                val regionField = currentViewModel?.email
                updateRegistration(6, regionField)
                regionValue = regionField?.get()
            }
        }
        var nicknameText: String? = null
        // 0x400 is set only when the nickname section ran with a non-null value.
        if ((flags and 0x400L) != 0L) {
            nicknameText = nicknameValue
        }
        // The slot 1 value wins when non-null, else the slot 5 value is used: slot 1 null and slot
        // 5 non-null shows the slot 5 text.
        val worldNameText: String? = if ((flags and 0x1a2L) != 0L) {
            if (avatarUrlNotNull) avatarUrlValue else emailValue
        } else {
            null
        }
        // A score of 42 becomes "42".
        var scoreText: String? = if ((flags and 0x1000L) != 0L && scoreValue != null) scoreValue.toString() else null
        // A null nickname becomes an empty string, so setText clears the old text instead of
        // keeping it.
        if ((flags and 0x181L) != 0L) {
            if (!nicknameNotNull) {
                nicknameText = ""
            }
        } else {
            nicknameText = null
        }
        // A null score shows the common_format_count_error string instead of a number.
        if ((flags and 0x188L) != 0L) {
            if (!scoreNotNull) {
                scoreText = txtScore.getResources().getString(R.string.common_format_count_error)
            }
        } else {
            scoreText = null
        }
        // Each view is written only when its own mask is dirty, so unchanged views keep their
        // current state.
        if ((flags and 0x184L) != 0L) {
            imgRankBadge.visibility = rankVisibility
        }
        if ((flags and 0x1a0L) != 0L) {
            iconWorld.visibility = emailVisibility
            txtWorldName.visibility = emailVisibility
        }
        if ((flags and 0x1a2L) != 0L) {
            // setWorldName receives both raw values, null or not, and decides the icon itself.
            setWorldName(iconWorld, avatarUrlValue, emailValue)
            TextViewBindingAdapter.setText(txtWorldName, worldNameText)
        }
        if ((flags and 0x1c0L) != 0L) {
            TextViewBindingAdapter.setText(txtRegion, regionValue)
        }
        if ((flags and 0x188L) != 0L) {
            TextViewBindingAdapter.setText(txtScore, scoreText)
            // The same score-based visibility is applied to txtNickname, so a null score hides the
            // nickname.
            txtNickname.visibility = scoreVisibility
        }
        if ((flags and 0x181L) != 0L) {
            TextViewBindingAdapter.setText(txtNickname, nicknameText)
        }
        // Unlike the score, a count is formatted with NumberUtil.formatInt, and a null count
        // resolves the error string by name through ResourceUtil.
        if ((flags and 0x190L) != 0L) {
            val view: QUANEFENTextView = txtCount
            if (countValue != null) {
                view.setText(NumberUtil.formatInt(countValue))
            } else {
                view.setText(ResourceUtil.resolveString(view.getContext(), "common_format_count_error", null))
            }
        }
    }

    companion object {
        /**
         * Shared by all instances and filled once when the class loads, before any constructor
         * calls mapBindings.
         */
        @JvmField
        val viewIdToIndex = SparseIntArray()

        /**
         * Each id maps to a slot from 8 to 26; those views get no expressions, only the type check
         * in init.
         */
        init {
            viewIdToIndex.put(R.id.icon_app_moogle, 8)
            viewIdToIndex.put(R.id.txt_app_name, 9)
            viewIdToIndex.put(R.id.txt_app_version, 10)
            viewIdToIndex.put(R.id.header, 11)
            viewIdToIndex.put(R.id.img_header, 12)
            viewIdToIndex.put(R.id.view_kupo_nuts, 13)
            viewIdToIndex.put(R.id.view_moogle_coins, 14)
            viewIdToIndex.put(R.id.icon_moogle_coin_add, 15)
            viewIdToIndex.put(R.id.menu_status, 16)
            viewIdToIndex.put(R.id.menu_character_change, 17)
            viewIdToIndex.put(R.id.menu_settings, 18)
            viewIdToIndex.put(R.id.menu_google_play, 19)
            viewIdToIndex.put(R.id.menu_patch_note, 20)
            viewIdToIndex.put(R.id.menu_guide, 21)
            viewIdToIndex.put(R.id.menu_qa, 22)
            viewIdToIndex.put(R.id.menu_about, 23)
            viewIdToIndex.put(R.id.menu_support, 24)
            viewIdToIndex.put(R.id.view_develop, 25)
            viewIdToIndex.put(R.id.dev_tool, 26)
        }
    }
}
