/*
 * Binds a home menu button layout to its state: a text style, a color scheme, selected and enabled
 * flags, and four observable fields for labels and counts. Each setter or observed field change
 * ORs one bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the object lock and updates only the views whose mask matches. The views come from an
 * 11-slot array built by mapBindings, which includes a delete-button binding whose bindings run
 * last in each pass. Status icons and badges are refreshed only while the application tracks a
 * current activity.
 */
package app.databinding

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import app.image.HOME_UPDATE_BADGE_MAX
import app.media.MenuSubCategory
import app.media.MenuType
import app.menu.HomeMenuButtonLayoutParam
import app.menu.MenuButtonOptionParam
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.StrokeTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

/**
 * The private constructor takes the mapped view array, and the slot positions fixed by sIncludes
 * and sViewsWithIds decide each cast. Slot 9 is the included delete binding, and slots 0 and 1 are
 * frame layouts that are only untagged.
 */
class HomeMenuButtonBinding private constructor(bindingComponent: DataBindingComponent?, view: View, os: Array<Any?>) :
    HomeButtonWidgetBinding(bindingComponent, view, os[7] as ImageView, os[9] as HomeButtonDeleteBinding, os[6] as QUANEFENAppIcon, os[3] as ImageView, os[4] as ImageView, os[5] as TextView, os[8] as StrokeTextView) {
    /**
     * Bits: 0x1 primary label, 0x2 secondary label, 0x4 primary count, 0x8 included widget
     * binding, 0x10 secondary count, 0x20 text style, 0x40 color scheme, 0x80 selected, 0x100
     * enabled, 0x200 full rebind. Every read and write of this field in this class goes through
     * synchronized(this).
     */
    var mDirtyFlags: Long = -1

    val skinImage: ImageView

    /**
     * Each mapped view's tag is cleared, and the root view is tagged with this binding so it can
     * be found from that view. invalidateAll comes last so the first pass sets every view.
     */
    init {
        imageView.setTag(null)
        setContainedBinding(widgetBinding)
        icon.setTag(null)
        firstImage.setTag(null)
        secondImage.setTag(null)
        (os[0] as FrameLayout).setTag(null)
        (os[1] as FrameLayout).setTag(null)
        skinImage = os[2] as ImageView
        skinImage.setTag(null)
        labelText.setTag(null)
        strokeText.setTag(null)
        view.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * Maps the view tree into 11 slots using the include and id tables from the companion object,
     * then hands the array to the private constructor.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View): this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds)){}

    /**
     * Reports pending work if any bit of its own is set, or if the included delete binding has
     * pending work of its own.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return widgetBinding.hasPendingBindings()
    }

    /**
     * 0x200 is part of every mask in executeBindings, so the next pass recomputes every view; the
     * included binding is invalidated as well.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 512
        }
        widgetBinding.invalidateAll()
        requestRebind()
    }

    /**
     * localFieldId is the id given to updateRegistration for an observable. Only fieldId 0, a
     * whole-object change, marks a bit; any other property id returns false and no rebind follows.
     * Ids 1, 2 and 4 are the secondary label, primary count and secondary count registered by
     * their setters.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> return onChangeWidgetBindingSecondaryLabel(fieldId)
            2 -> return onChangeWidgetBindingPrimaryCount(fieldId)
            3 -> return onChangeWidgetBinding(fieldId)
            4 -> return onChangeWidgetBindingSecondaryCount(fieldId)
        }
        return false
    }

    /**
     * Each of these helpers maps one registration to its dirty bit and follows the same fieldId 0
     * rule as onFieldChange.
     */
    fun onChangeWidgetBindingSecondaryLabel(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    fun onChangeWidgetBindingPrimaryCount(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    fun onChangeWidgetBinding(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    fun onChangeWidgetBindingSecondaryCount(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    /** Sets a variable by the id its setter notifies; unknown ids are not set. */
    @Suppress("UNCHECKED_CAST")
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            2 -> setPrimaryCount(variable as ObservableField<Int?>?)
            5 -> setEnabled(variable as Boolean?)
            7 -> setPrimaryLabel(variable as ObservableField<String?>?)
            8 -> setColorScheme(variable as HomeMenuButtonLayoutParam?)
            9 -> setSecondaryLabel(variable as ObservableField<String?>?)
            10 -> setSelected(variable as Boolean?)
            12 -> setSecondaryCount(variable as ObservableField<Int?>?)
            13 -> setTextStyle(variable as MenuButtonOptionParam?)
            else -> return false
        }
        return true
    }

    /**
     * Every setter follows the same order: store the value, set its dirty bit under the lock,
     * notify the same property id that setVariable uses, then request a rebind. The views change
     * in the later executeBindings, not here.
     */
    override fun setTextStyle(textStyle: MenuButtonOptionParam?) {
        this.mTextStyle = textStyle
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(13)
        super.requestRebind()
    }

    override fun setSelected(selected: Boolean?) {
        mSelected = selected
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
        }
        notifyPropertyChanged(10)
        super.requestRebind()
    }

    override fun setEnabled(enabled: Boolean?) {
        mEnabled = enabled
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x100L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun setColorScheme(colorScheme: HomeMenuButtonLayoutParam?) {
        this.mColorScheme = colorScheme
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    override fun setPrimaryLabel(primaryLabel: ObservableField<String?>?) {
        // Registers under id 0 so that later changes to the field reach onFieldChange() and set bit 0x1 again.
        updateRegistration(0, primaryLabel)
        this.mPrimaryLabel = primaryLabel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(7)
        super.requestRebind()
    }

    override fun setSecondaryCount(secondaryCount: ObservableField<Int?>?) {
        // Registration id 4 sends later changes of this field to
        // onChangeWidgetBindingSecondaryCount.
        updateRegistration(4, secondaryCount)
        this.mSecondaryCount = secondaryCount
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(12)
        super.requestRebind()
    }

    override fun setPrimaryCount(primaryCount: ObservableField<Int?>?) {
        // Registration id 2 sends later changes of this field to
        // onChangeWidgetBindingPrimaryCount.
        updateRegistration(2, primaryCount)
        this.mPrimaryCount = primaryCount
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setSecondaryLabel(secondaryLabel: ObservableField<String?>?) {
        // Registration id 1 sends later changes of this field to
        // onChangeWidgetBindingSecondaryLabel.
        updateRegistration(1, secondaryLabel)
        this.mSecondaryLabel = secondaryLabel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(9)
        super.requestRebind()
    }

    /**
     * Takes and zeroes the dirty bits in one locked step, so a change that arrives during the pass
     * sets a fresh bit and schedules another pass. The variables are copied into locals first,
     * derived per mask, then written to views.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val textStyle = this.mTextStyle
        val colorScheme = this.mColorScheme
        val primaryLabel = this.mPrimaryLabel
        val selected = this.mSelected
        val enabled = this.mEnabled
        val secondaryLabel = this.mSecondaryLabel
        val primaryCount = this.mPrimaryCount
        val secondaryCount = this.mSecondaryCount

        var imageResourceId: Int = 0
        // Example: setTextStyle sets 0x20 and invalidateAll sets 0x200, and either one matches
        // 0x220, so the icon id is recomputed; it is 0 when there is no text style.
        if ((dirtyFlags and 0x220L) != 0L) {
            imageResourceId = textStyle?.icon ?: 0
        }

        var type: MenuType? = null
        var badgeNum: Int = 0
        var secondImageVisibility: Int = 0
        // Worked case: a color scheme change sets 0x40, which matches both 0x244 and 0x240, so
        // type, badge count and second image visibility are all recomputed. A primary count change
        // sets 0x4, which matches only 0x244, so the second image is left as it is.
        if ((dirtyFlags and 0x244L) != 0L) {
            type = colorScheme?.menuType
            badgeNum = primaryCount?.get() ?: 0
            if ((dirtyFlags and 0x240L) != 0L) {
                val isLink = colorScheme?.subCategory == MenuSubCategory.SHORTCUT
                // These higher bits only record which branch was taken, and only in the local
                // copy; mDirtyFlags is not touched.
                dirtyFlags = dirtyFlags or if (isLink) 0x8000L else 0x4000L
                secondImageVisibility = if (isLink) View.VISIBLE else View.GONE
            }
        }

        var skinTag: String? = null
        if ((dirtyFlags and 0x201L) != 0L) {
            // The primary label's value picks the skin: exactly "black" chooses the black
            // background key, and anything else, null included, chooses blue.
            val isBlack = primaryLabel?.get() == "black"
            dirtyFlags = dirtyFlags or if (isBlack) 0x20000L else 0x10000L
            skinTag = if (isBlack) "HomeMenuButtonBgBlackImage" else "HomeMenuButtonBgBlueImage"
        }

        var imageViewVisibility: Int = 0
        if ((dirtyFlags and 0x280L) != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset selected flag hides the image
            // view.
            val isSelected = ViewDataBinding.safeUnbox(selected)
            dirtyFlags = dirtyFlags or if (isSelected) 0x800L else 0x400L
            imageViewVisibility = if (isSelected) View.VISIBLE else View.GONE
        }

        var deleteVisibility: Int = 0
        if ((dirtyFlags and 0x300L) != 0L) {
            // A null enabled flag unboxes to false as well, which hides the delete button.
            val isEnabled = ViewDataBinding.safeUnbox(enabled)
            dirtyFlags = dirtyFlags or if (isEnabled) 0x2000L else 0x1000L
            deleteVisibility = if (isEnabled) View.VISIBLE else View.GONE
        }

        var label: String? = null
        // A null field leaves label null, and the text style step near the end then skips it.
        if ((dirtyFlags and 0x202L) != 0L && secondaryLabel != null) {
            label = secondaryLabel.get()
        }

        var status: Int? = null
        if ((dirtyFlags and 0x210L) != 0L && secondaryCount != null) {
            status = secondaryCount.get()
        }

        if ((dirtyFlags and 0x280L) != 0L) {
            imageView.visibility = imageViewVisibility
        }
        if ((dirtyFlags and 0x300L) != 0L) {
            widgetBinding.btnDelete.visibility = deleteVisibility
        }
        // Statuses 2, 3 and 4 each show a glyph from string resources in a themed color, and any
        // other status hides the icon. With no current activity the icon keeps its old state, but
        // the alpha below still applies. Status 2 dims the first image to half opacity, and a null
        // status changes nothing.
        if ((dirtyFlags and 0x210L) != 0L) {
            val activity = SightApplication.instance.activityTracker.currentActivity
            if (activity != null && status != null) {
                icon.visibility = View.VISIBLE
                when (status) {
                    2 -> {
                        icon.setText(R.string.ICON_app_home_command_ng)
                        icon.setTextColor(ResourceUtil.getColor(activity, "HomeCommandStatusIconNgColor"))
                    }
                    3 -> {
                        icon.setText(R.string.ICON_app_home_command_limit)
                        icon.setTextColor(ResourceUtil.getColor(activity, "HomeCommandStatusIconLimitColor"))
                    }
                    4 -> {
                        icon.setText(R.string.ICON_app_home_command_view)
                        icon.setTextColor(ResourceUtil.getColor(activity, "HomeCommandStatusIconViewColor"))
                    }
                    else -> icon.visibility = View.GONE
                }
            }
            if (status != null) {
                firstImage.alpha = if (status == 2) 0.5f else 1.0f
            }
        }
        if ((dirtyFlags and 0x220L) != 0L) {
            firstImage.setImageResource(imageResourceId)
        }
        if ((dirtyFlags and 0x240L) != 0L) {
            secondImage.visibility = secondImageVisibility
        }
        if ((dirtyFlags and 0x201L) != 0L) {
            // skinTag is never null here because the same 0x201 mask sets it above. The key is
            // resolved against the skin image's own context, not the activity.
            skinImage.setImageResource(ResourceUtil.getColorResId(skinImage.context, skinTag!!))
        }
        // Without a current activity the label text keeps its old state. Ordinals 6 and 7 tint
        // with the badge key from ResourceKeys and ordinal 9 with the online badge color. Any
        // other type hides and clears the label, yet the count check below still runs for every
        // non-null type.
        if ((dirtyFlags and 0x244L) != 0L) {
            val activity = SightApplication.instance.activityTracker.currentActivity
            if (activity != null) {
                if (type == null) {
                    labelText.visibility = View.GONE
                } else {
                    val ordinal = type.ordinal
                    if (ordinal != 6 && ordinal != 7) {
                        if (ordinal != 9) {
                            labelText.visibility = View.GONE
                            labelText.text = ""
                        } else {
                            val colorRes = ResourceUtil.getColorResId(activity, "BadgeOnlineBgColor")
                            val background = labelText.background
                            if (background != null) {
                                // mutate gives this view its own drawable state, so the tint does
                                // not spread to other views that load the same resource. A layer
                                // list with no item_tint layer is tinted as a whole.
                                var drawable: Drawable = background.mutate()
                                // Tint only the item_tint layer when the background is a layer list
                                if (background is LayerDrawable) {
                                    val layerDrawable = drawable as? LayerDrawable
                                    val tintDrawable = layerDrawable?.findDrawableByLayerId(R.id.item_tint)
                                    if (tintDrawable != null) {
                                        drawable = tintDrawable
                                    }
                                }
                                DrawableCompat.setTint(drawable, ContextCompat.getColor(activity, colorRes))
                                labelText.invalidate()
                            }
                        }
                    } else {
                        // Same tinting steps as the ordinal 9 case, with the color key taken from
                        // ResourceKeys.
                        val colorRes = ResourceUtil.getColorResId(activity, ResourceKeys.badgeBgColorKey)
                        val background = labelText.background
                        if (background != null) {
                            var drawable: Drawable = background.mutate()
                            // Tint only the item_tint layer when the background is a layer list
                            if (background is LayerDrawable) {
                                val layerDrawable = drawable as? LayerDrawable
                                val tintDrawable = layerDrawable?.findDrawableByLayerId(R.id.item_tint)
                                if (tintDrawable != null) {
                                    drawable = tintDrawable
                                }
                            }
                            DrawableCompat.setTint(drawable, ContextCompat.getColor(activity, colorRes))
                            labelText.invalidate()
                        }
                    }
                    // A count above HOME_UPDATE_BADGE_MAX shows the over-limit format string
                    // filled with the maximum. A count equal to the maximum is shown as the number
                    // itself, and zero or a missing count hides the badge.
                    if (badgeNum > 0) {
                        labelText.visibility = View.VISIBLE
                        val maxBadgeNum = HOME_UPDATE_BADGE_MAX
                        labelText.text = if (badgeNum > maxBadgeNum)
                            ResourceUtil.getString(activity, "format_badge_over_num", StringUtils.formatArgs(maxBadgeNum.toString()))
                        else badgeNum.toString()
                    } else {
                        labelText.visibility = View.GONE
                        labelText.text = ""
                    }
                }
            }
        }
        // Exactly "white" gives white text with a black drop shadow and no stroke. Any other
        // non-null value gives black text with a stroke of width 10.0 and color -1, which as an
        // ARGB int is opaque white, and clears the shadow. A null label leaves the text style
        // unchanged.
        if ((dirtyFlags and 0x202L) != 0L) {
            val context = strokeText.context
            if (label != null) {
                if (label == "white") {
                    strokeText.setTextColor(ResourceUtil.getColor(context, "HomeMenuTxtWhiteColor"))
                    strokeText.setStrokeColorAndWidth(0, 0.0f)
                    strokeText.setShadowLayer(10.0f, 0.0f, 2.0f, Color.BLACK)
                } else {
                    strokeText.setTextColor(ResourceUtil.getColor(context, "HomeMenuTxtBlackColor"))
                    strokeText.setStrokeColorAndWidth(-1, 10.0f)
                    strokeText.setShadowLayer(0.0f, 0.0f, 0.0f, 0)
                }
            }
        }
        // The included delete binding runs its own pending bindings after this binding's, within
        // the same pass.
        executeBindingsOn(widgetBinding)
    }

    /**
     * Slot 1 holds the include of home_button_delete, whose binding is placed in slot 9.
     * view_button is mapped to slot 10, which this class does not read.
     */
    companion object {
        private val sIncludes = ViewDataBinding.IncludedLayouts(11)
        private val sViewsWithIds = SparseIntArray()
        init {
            sIncludes.setIncludes(1, arrayOf("home_button_delete"), intArrayOf(9), intArrayOf(R.layout.home_button_delete))
            sViewsWithIds.put(R.id.view_button, 10)
        }
    }
}
