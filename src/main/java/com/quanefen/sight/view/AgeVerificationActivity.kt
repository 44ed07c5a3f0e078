/*
 * Lets the user enter a birth year and month, then confirm them in a dialog that also lists
 * billing limits. onCreate wires up the inputs, the buttons and the result callback, and then asks
 * the presenter to load entries. The presenter reports back through showBillingLimits, which also
 * caches the limits for the later dialog, and through openCurrencyShop or onContentReady. Closing
 * goes through the overridden finish, which hands the caller an OK result carrying the
 * updatePrevActivity flag.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AgeVerificationClickListener
import app.listeners.AgeVerificationTextWatcher
import app.listeners.AgeVerificationTextWatcher2
import app.listeners.MiscUtils
import app.dispatch3.CallbackDispatcher
import androidx.core.graphics.drawable.DrawableCompat
import app.market.AgeVerificationPresenter
import app.model.BirthInfo
import app.model4.BillingLimit
import app.ui.adapter.BillingLimitsAdapter
import app.ui.view.AgeVerificationView
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import unnamed.ActionClickListener
import unnamed.ActionClickListener2
import util001.framework.init.ResourceKeys
import kotlin.math.abs

class AgeVerificationActivity : SightBaseActivity(), AgeVerificationView {
    /**
     * Holds the limits the presenter last reported. It stays empty until showBillingLimits runs,
     * so a confirm dialog opened before then shows an empty list.
     */
    var billingLimits: List<BillingLimit> = emptyList()
    /**
     * Assigned only at the end of onCreate, after the isFinishing check. If onCreate returned
     * early, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: AgeVerificationPresenter
    /**
     * Position of the last ACTION_DOWN, kept so that ACTION_UP can tell a tap from a drag.
     */
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f
    var yearInput: TextInput? = null
    var monthInput: TextInput? = null
    /**
     * Sent back to the caller in finish as the UPDATE_PREV_ACTIVITY extra.
     */
    var updatePrevActivity = false

    //region life-cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A finishing activity skips all setup, which leaves the views unbound and the presenter
        // unassigned.
        if (isFinishing) {
            return
        }
        overrideExitAnimation(R.anim.slide_from_bottom)
        overrideEnterAnimation(R.anim.slide_to_bottom)
        setContentView(R.layout.activity_age_verification)
        val txtExpln = findViewById<TextView>(R.id.txt_guide)
        txtExpln?.text = ResourceUtil.getString(this, "pa121_body", null)

        val btnRegister = findViewById<Button>(R.id.btn_register)
        if (btnRegister != null) {
            val background = btnRegister.background
            if (background != null) {
                // mutate gives this button its own drawable state, so the tint does not spread to
                // other views built from the same resource.
                var tintTarget: Drawable = background.mutate()
                // A layer list only gets its tint layer colored
                if (background is LayerDrawable) {
                    val tintLayer = (tintTarget as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                    if (tintLayer != null) {
                        tintTarget = tintLayer
                    }
                }
                DrawableCompat.setTint(tintTarget, ContextCompat.getColor(
                    this, R.color.colorAccent))
                btnRegister.invalidate()
            }
            btnRegister.setOnClickListener(ActionClickListener(this, 7))
            // The button starts disabled and at half opacity, and both text watchers are given a
            // reference to it.
            btnRegister.isEnabled = false
            btnRegister.alpha = 0.5f
        }
        yearInput = findViewById(R.id.txt_input_year)
        yearInput?.setSelectAllOnFocus(true)
        yearInput?.setHint(R.string.pa121_placeholder_year)
        yearInput?.setOnTextChangedListener(AgeVerificationTextWatcher(this, btnRegister))
        monthInput = findViewById(R.id.txt_input_month)
        monthInput?.setSelectAllOnFocus(true)
        monthInput?.setHint(R.string.pa121_placeholder_month)
        monthInput?.setOnTextChangedListener(AgeVerificationTextWatcher2(this, btnRegister))
        val btnReturn = findViewById<Button>(R.id.btn_return)
        btnReturn?.setOnClickListener(ActionClickListener2(
                                          this, 5))

        setNavButtonsVisible(true)
        setTitleRes(R.string.pa121_title)
        registerResultCallback(CallbackDispatcher(this, 7))

        presenter = AgeVerificationPresenter(this)
        // Loading starts only after every view and listener is in place, because results come back
        // through this activity's view methods.
        presenter.loadEntries()
    }

    override fun finish() {
        val intent = Intent()
        // The flag's current value is always returned with RESULT_OK, whatever path led to finish.
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
    //endregion

    //region event handlers
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                // The down event is forwarded at once, while the up event is forwarded at the end,
                // after the focus check.
                return super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_UP -> {
                // With the 10-pixel threshold, a press at (100, 200) released at (105, 208) moves
                // 5 and 8 and counts as a tap. A release at (100, 215) moves 15 vertically and
                // leaves focus untouched.
                val deltaX = abs(ev.x - touchDownX)
                val deltaY = abs(ev.y - touchDownY)
                // Only a tap (barely moved) is passed on to the inputs
                if ((deltaX < 10f) && (deltaY < 10f)) {
                    yearInput?.clearFocusOutside(ev)
                    monthInput?.clearFocusOutside(ev)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    //endregion

    //region activity management
    override fun onContentReady() {
        finish()
        // This is set right after finish, so the closing animation is the slide to the bottom
        // while the screen below holds still.
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun openCurrencyShop(birth: BirthInfo.Birth) {
        val intent = Intent(this, CurrencyShopActivity::class.java)
        intent.putExtra(ResourceKeys.BIRTH_INFO_EXTRA, birth)
        // If the launcher is null, no activity starts, but the back transition is still set.
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    fun showAgeConfirmDialog(year: Int, month: Int) {
        val msgDialog = GameDataCache.instance.findDialogByName("Payment_AgeCheck_Confirm")
        val dialog = MessageDialog(this, msgDialog, null)

        val bottomContainer = dialog.bottomContainer
        val inflater = layoutInflater

        // The view is inflated against the dialog's bottom container only to get layout params.
        // addToBottomContainer attaches it later.
        val txtView = inflater.inflate(R.layout.dialog231, bottomContainer, false)
                as LinearLayout

        val txtAge = txtView.findViewById<TextView>(R.id.txt_age)
        val argMap = HashMap<String, String>()
        argMap["year"] = year.toString()
        argMap["month"] = month.toString()
        // For year 1990 and month 4, the template gets year "1990" and month "4". The map is
        // copied into a HashMap<String, Any> to match the parameter type.
        txtAge?.text = ResourceUtil.resolveTemplate(this, "pa122_birth_year_month", HashMap<String, Any>(argMap))

        val billingLimitsView = inflater.inflate(R.layout.dialog232, bottomContainer,
                                                 false) as RecyclerView

        // The list tint comes from a theme attribute, which is resolved first to a color resource
        // id and then to a color.
        val tintColorResId = ResourceUtil.getAttrResourceId(this, ResourceKeys.LIST_TINT_ATTR)
        val background = billingLimitsView.background
        if (background != null) {
            var tintTarget: Drawable = background.mutate()
            // A layer list only gets its tint layer colored
            if (background is LayerDrawable) {
                val tintLayer = (tintTarget as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) {
                    tintTarget = tintLayer
                }
            }
            DrawableCompat.setTint(tintTarget, ContextCompat.getColor(this, tintColorResId))
            billingLimitsView.invalidate()
        }
        billingLimitsView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = BillingLimitsAdapter(this)
        billingLimitsView.adapter = adapter
        // This uses the cached billingLimits and does not trigger a fresh load.
        adapter.setItems(billingLimits)

        // The cancel listener is given the entered year and month.
        dialog.onCancelListener = AgeVerificationClickListener(this, year, month)
        dialog.addToBottomContainer(txtView, billingLimitsView)
        dialog.show()
    }

    override fun showBillingLimits(limits: List<BillingLimit>) {
        // Cached for showAgeConfirmDialog, which builds its own adapter from this list.
        billingLimits = limits
        val billingLimitsList = findViewById<RecyclerView>(R.id.recycler_billing_limits)
        billingLimitsList?.let { MiscUtils.setLinearLayoutManager(
            RecyclerView.VERTICAL, it) }
        // Each call makes a new adapter, which replaces any earlier one on the list.
        val adapter = BillingLimitsAdapter(this)
        billingLimitsList?.adapter = adapter
        adapter.setItems(limits)
    }
    //endregion

    companion object {
        const val RESULT_NONE = 0
    }
}
