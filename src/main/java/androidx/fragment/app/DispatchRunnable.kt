/*
 * Packs many unrelated deferred tasks into one Runnable. The constructor only stores an integer
 * code and two untyped values. run() picks a branch by that code, casts target and argument to the
 * types that branch expects, and performs the task. Because the casts happen only inside run(), a
 * mismatched pair is not caught at construction and surfaces as a ClassCastException when the
 * runnable executes. No state is shared between branches, and each call to run() repeats the same
 * branch.
 */
package androidx.fragment.app

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import anim.ViewAnimator
import app.graphics.DrawableUtils
import app.invalidation.CompletionRunner
import app.invalidation.ErrorSink
import app.invalidation.TableInvalidator
import app.model.MoogleCoinsInfo
import app.model4.MarketFormData
import app.network.ListenerDispatcher
import app.provider.BaseApiProvider
import app.ui.click.ClickDispatcher
import app.ui2.MessageDialog
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.MoogleCoins
import com.quanefen.sight.view.CurrencyShopActivity
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.settings.SettingsProvider
import com.google.firebase.firestore.core.ActivityScope
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.TraceMetric
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat as ColorCompat
import event.EventListener2
import localization.Localizer

// Runs one of several deferred actions, selected by [type], on [target] and [argument].
class DispatchRunnable(val type: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // The same key is removed from both collections so they stay in step after the
                // listener is dropped.
                val self = target as ListenerRegistry
                val targeted = argument as ListenerRegistry.ListenerKey
                self.listeners.remove(targeted)
                self.keys.remove(targeted)
            }
            2 -> {
                val self = target as TableInvalidator
                @Suppress("UNCHECKED_CAST")
                val display = argument as Array<String>
                val tracker = self.tracker
                // Copies the table names so every observer is notified with the same snapshot even
                // if the caller later changes its array.
                val tables = display.copyOf()
                // Holding the map's lock for the whole loop means code that synchronizes on the
                // same map cannot add or remove observers mid-iteration.
                synchronized(tracker.observerMap) {
                    for ((observer, wrapper) in tracker.observerMap) {
                        // the invalidator's own observer is not notified
                        if (observer is TableInvalidator.ClientObserver) {
                            continue
                        }
                        wrapper.notifyTables(tables)
                    }
                }
            }
            3 -> {
                val self = target as ErrorSink
                val mErrorId = argument as String
                throw NullPointerException()
            }
            4 -> {
                val command = target as Runnable
                val done = argument as CompletionRunner
                // The finally block makes complete() run even when the command throws, and the
                // exception still propagates after completion is signalled.
                try {
                    command.run()
                } finally {
                    done.complete()
                }
            }
            5 -> {
                val self = target as List<*>
                val next = argument as ListenerDispatcher
                // Every element receives the same next.value. An empty list does nothing, and an
                // element that is not an EventListener2 stops the loop with a ClassCastException.
                for (res in self) {
                    (res as EventListener2).onEvent(next.value)
                }
            }
            6 -> {
                val self = target as BaseApiProvider
                val mData = argument as BaseApiProvider.ApiRequestData
                self.launchRequest(mData)
            }
            7 -> {
                val self = target as CurrencyShopActivity
                val mogCoinsInfo = argument as MoogleCoinsInfo
                // The flag is set before any view work, so it is already true if a later step such
                // as the announce lookup throws.
                self.isPurchaseCompleted = true
                val coins = self.moogleCoins
                // An existing balance object is updated in place; otherwise a new one is built
                // from the returned free and paid balances.
                if (coins != null) {
                    coins.free = mogCoinsInfo.result.balance.free
                    self.moogleCoins!!.paid = mogCoinsInfo.result.balance.paid
                } else {
                    self.moogleCoins = MoogleCoins(mogCoinsInfo.result.balance.free, mogCoinsInfo.result.balance.paid)
                }
                val coinsText = self.txtCoins
                // The shown balance is the sum of both kinds; for example, paid 300 and free 25
                // are formatted from 325.
                if (coinsText != null) {
                    val free = self.moogleCoins!!.free
                    coinsText.text = NumberUtil.format(self.moogleCoins!!.paid + free)
                }
                val announce = self.findViewById<Announce>(R.id.announce)!!
                announce.show(Localizer.shared.announceText("Payment_Buy_Complete"), null)
                val view: View? = self.findViewById<LinearLayout>(R.id.view_purchase_complete)
                val paid = mogCoinsInfo.result.purchased.paid
                // The purchased total drives the +N label; for example, free 50 and paid 500 give
                // "+550". All three labels are skipped if the panel is missing.
                val total = mogCoinsInfo.result.purchased.free + paid
                view?.findViewById<TextView>(R.id.txt_amount)?.text = "+$total"
                view?.findViewById<TextView>(R.id.txt_amount_paid)?.text = mogCoinsInfo.result.purchased.paid.toString()
                view?.findViewById<TextView>(R.id.txt_amount_free)?.text = mogCoinsInfo.result.purchased.free.toString()
                val breakdown = view?.findViewById<RoundedCornersLinearLayout>(R.id.view_breakdown)
                if (breakdown != null) {
                    val colorId = ResourceUtil.Colors.getColorId(self, "CommonTxtSubColor")
                    val background = breakdown.background
                    if (background != null) {
                        // mutate() gives this view its own drawable state, so the tint does not
                        // spread to other views that share the same background resource.
                        var drawable: Drawable = background.mutate()
                        // a layered background is tinted only on its item_tint layer
                        if (background is LayerDrawable) {
                            // If the layer is missing, the whole mutated drawable is tinted
                            // instead.
                            val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                            if (tintLayer != null) {
                                drawable = tintLayer
                            }
                        }
                        DrawableUtils.Tinting.setTint(drawable, ColorCompat.getColor(self, colorId))
                        breakdown.invalidate()
                    }
                    // The breakdown is shown only when some free coins were bought; for example,
                    // free 0 hides it.
                    breakdown.visibility = if (mogCoinsInfo.result.purchased.free != 0) View.VISIBLE else View.GONE
                }
                ViewAnimator.show(self, view, 0)
            }
            8 -> {
                val self = target as CurrencyShopActivity
                val marketFormData = argument as MarketFormData
                val dialog = MessageDialog(self, Localizer.shared.dialogText("Payment_Process_Failed"), null)
                // Clicking the dialog's button hands the activity and the failed form data to a
                // ClickDispatcher built with code 1.
                dialog.onButtonClick = ClickDispatcher(1, self, marketFormData)
                dialog.show()
            }
            9 -> {
                // Branches 9 to 14 and the else branch only cast their pair and forward it to a
                // static helper of the cast class.
                val self = target as CrashlyticsCore
                @Suppress("UNCHECKED_CAST")
                val data = argument as Map<String, String>
                CrashlyticsCore.i(self, data)
            }
            10 -> {
                val self = target as CrashlyticsCore
                val savedVersion = argument as String
                CrashlyticsCore.h(self, savedVersion)
            }
            11 -> {
                val self = target as CrashlyticsCore
                val settingsProvider = argument as SettingsProvider
                CrashlyticsCore.j(self, settingsProvider)
            }
            12 -> {
                val deferredSettlement = target as FragmentActivity
                val command1 = argument as Runnable
                ActivityScope.b(deferredSettlement, command1)
            }
            13 -> {
                val self = target as FirestoreClient
                @Suppress("UNCHECKED_CAST")
                val versionNumber = argument as List<Nothing>
                FirestoreClient.i(versionNumber, self)
            }
            14 -> {
                val self = target as AppStartTrace
                val startTime = argument as TraceMetric.Builder
                AppStartTrace.h(self, startTime)
            }
            else -> {
                // Any code not matched above, including 1, negatives and values above 14, lands
                // here, so target must be a MemoryGaugeCollector and argument a Timer.
                val self = target as MemoryGaugeCollector
                val bundleClass = argument as Timer
                MemoryGaugeCollector.b(self, bundleClass)
            }
        }
    }
}
