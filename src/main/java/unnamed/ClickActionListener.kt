/*
 * Routes one click to one of many handlers, picked by the integer action code given at
 * construction. The untyped target and payload are cast inside each branch, so whoever builds the
 * listener must pair each code with the right object types, or the click fails with a
 * ClassCastException. The branches cover a minute picker dialog, home widget settings, opening a
 * character page, currency shop billing, starting a file download on the splash screen, confirming
 * app data deletion, stopping a ringing alarm, and list adapter rows that pass the clicked item to
 * their listener. Any code outside 0 to 28 falls into the final branch.
 */
package unnamed

import app.ui.adapter.AddressBookAdapter5
import app.ui.adapter.AlarmCategoryAdapter
import app.ui.adapter.AddressBookRecyclerAdapter
import app.ui.adapter.CategorySelectAdapter
import app.ui.adapter.ChatRoomIconAdapter
import app.ui.adapter.ChatRoomListAdapter
import app.ui.adapter.FellowshipBbsAdapter
import app.ui.adapter.KindFilterAdapter
import app.ui.adapter.MarketListingAdapter
import app.ui.adapter.MarketSearchAdapter
import app.ui.adapter.ReactionAdapter
import app.ui.adapter.RepetitionScheduleAdapter
import app.ui.adapter.RetainerListingAdapter
import app.audio.playback.AlarmSoundHolder
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.provider.BaseApiProvider
import app.provider.PaymentProvider
import billing.ProductDetails
import app.chat.data.ChatRoomEntry
import app.ui.click.ClickDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.SettingsActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.database.PurchaseDao
import app.dto.AddressBookCharacterDto
import app.model4.FileRecord
import app.model4.PortraitListItem
import app.model4.SearchState
import activity.tracker.GameDataCache
import app.model2.ItemConfig
import app.model2.ResourceEntry
import app.model2.TaggedId
import app.menu.HomeMenuButtonLayoutParam
import app.model.CidNumber
import app.model.EmoteMessage
import app.model.InventoryModels
import app.model.ItemDetail
import app.model.ScheduleSnapshot
import app.ui2.MessageDialog
import app.market.ChargeUpdateHandler
import app.purchase.ProductForwarder
import app.chat.stamp.ReactionEmoji
import app.home.WidgetBase
import app.listeners.WidgetConfigureActivity
import app.listeners.SplashBaseActivity
import java.text.DecimalFormat
import java.util.Collections
import java.util.LinkedHashMap

/**
 * The three properties are read-only and onClick never changes them, so one instance handles
 * repeated clicks the same way each time.
 */
class ClickActionListener(
    val action: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Fetched on every click before the branch is chosen, although only the character link and
        // app data deletion branches use it.
        val gameData = GameDataCache.instance
        when (action) {
            0 -> {
                val dialog = target as MinutePickerDialog
                @Suppress("UNCHECKED_CAST")
                val handler = payload as (Int) -> Unit
                // Stays 0 when the text field is visible but empty or not a number, because
                // toIntOrNull then gives null.
                var minute = 0
                // The typed field wins over the wheel whenever it is visible: "75" gives 59, "-3"
                // gives 0, "abc" gives 0.
                if (dialog.binding.minuteInput.visibility == View.VISIBLE) {
                    val input: Editable? = dialog.binding.minuteInput.text
                    var inputMinute: Int? = null
                    if (input != null) {
                        inputMinute = input.toString().toIntOrNull()
                    }
                    // Negative input keeps 0, anything above 59 is capped at 59
                    if (inputMinute != null && inputMinute >= 0) {
                        minute = if (inputMinute > 59) 59 else inputMinute
                    }
                } else {
                    // The wheel value is passed on as is, with no clamping.
                    minute = dialog.binding.minutePicker.value
                }

                // The callback runs before dismiss, so if it throws, the dialog stays open.
                handler.invoke(minute)
                dialog.dismiss()
            }
            1 -> {
                (target as BaseCustomHomeWidget).selectionItemClickListener?.onAddItemClick(payload as HomeMenuButtonLayoutParam)
            }
            2 -> {
                val activity = target as WidgetConfigureActivity<*>
                val widget = payload as WidgetBase<*>
                // The non-null assertion throws if the activity's binding has not been set.
                widget.setShowTitle(activity.binding!!.firstSwitch.isChecked)
            }
            3 -> {
                val activity = target as CharacterActivity
                val id = payload as String
                // The game string table is tried first and the plain string table only when that
                // lookup returns an empty string; the id is then substituted as the single
                // argument and the result is parsed as a URI for a chooser.
                var host = gameData.getGameStringByKey("LINK_LDST_CHARACTER")
                if (host.isEmpty()) {
                    host = gameData.getStringByKey("LINK_LDST_CHARACTER")
                }
                val resolved = ResourceUtil.ResourceHelper.resolveString(
                    activity, host, Collections.singletonList(id)
                )
                activity.startChooserIntent(
                    Intent(Intent.ACTION_VIEW, Uri.parse(resolved))
                )
            }
            4 -> {
                val activity = target as ChatRoomListActivity
                val item = payload as ChatRoomEntry
                val presenter = activity.presenter
                // With no presenter the click is ignored.
                if (presenter != null) {
                    presenter.updateRoom(item.room.rid, item.room.getChatType())
                }
            }
            5 -> {
                val activity = target as CurrencyShopActivity
                val dialog = payload as MessageDialog
                val activeDialog = activity.activeDialog
                // Blocks a second billing request while one is in progress or another dialog is on
                // screen; the flag is set before the request and this branch does not clear it.
                if (!activity.isShowingDialog && (activeDialog == null || !activeDialog.isShowing())) {
                    activity.isShowingDialog = true
                    dialog.dismiss()
                    val presenter = activity.billingPresenter
                    if (presenter != null) {
                        presenter.currencyShopView.showLoading(
                            R.drawable.loading_letter_moogle, true
                        )
                        // The first lambda makes the billing call with the headers it is given,
                        // ChargeUpdateHandler receives the presenter, and the later lambda hides
                        // the loading indicator shown just above when the provider invokes it.
                        PaymentProvider.getInstance().launchRequest(
                            BaseApiProvider.ApiRequestData(
                                { headers: Map<String, String> -> SightApplication.instance.paymentService.getBillingAmount(headers) },
                                null,
                                ChargeUpdateHandler(presenter),
                                null,
                                { presenter.currencyShopView.hideLoading() },
                                false,
                                false,
                                null
                            )
                        )
                    }
                }
            }
            6 -> {
                val activity = target as CurrencyShopActivity
                val data = payload as SearchState
                // A missing presenter or payment handler ends the click silently, before any
                // loading indicator appears.
                val presenter = activity.billingPresenter ?: return
                val paymentHandler = presenter.paymentHandler ?: return
                val callback = paymentHandler.purchaseCallback
                if (callback != null) {
                    callback.showLoading(R.drawable.loading_letter_moogle, true)
                }
                // A stored purchase for the same product id decides the path: if it is enabled it
                // is deleted and the purchase goes ahead; otherwise the blocking dialog is
                // dismissed, the stored transaction result is shown, and nothing new is bought.
                val existingPurchase = PurchaseDao.getPurchase(data.filter.productId)
                if (existingPurchase != null) {
                    if (existingPurchase.enabled) {
                        PurchaseDao.deletePurchase(existingPurchase.value)
                    } else {
                        // purchaseCallback is read again before each use rather than reusing the
                        // earlier value.
                        val cb = paymentHandler.purchaseCallback
                        if (cb != null) {
                            cb.dismissBlockingDialog()
                        }
                        val cb2 = paymentHandler.purchaseCallback
                        if (cb2 != null) {
                            cb2.showTransactionResult(existingPurchase)
                        }
                        return
                    }
                }
                var targetProduct: ProductDetails? = null
                // Linear search that stops at the first product whose id matches; with no match,
                // priceAndBuy is not called.
                for (product in paymentHandler.productDetailsList) {
                    if (product.productId == data.filter.productId) {
                        targetProduct = product
                        break
                    }
                }
                if (targetProduct != null) {
                    paymentHandler.priceAndBuy(targetProduct, ProductForwarder(paymentHandler))
                }
            }
            7 -> {
                val activity = target as SplashBaseActivity
                val fileRecord = payload as FileRecord
                val formatter = DecimalFormat("#.##")
                // Treats index as a byte count and converts it to megabytes: 1,572,864 gives 1.5,
                // shown as "1.5", and 5,242,880 gives "5", because the "#.##" pattern keeps at
                // most two decimals and drops trailing zeros.
                val sizeMb = fileRecord.index.toDouble() / 1024.0 / 1024.0
                val formattedSize = formatter.format(sizeMb)
                activity.totalText?.setText(
                    ResourceUtil.ResourceHelper.resolveString(
                        activity,
                        "process_text_update_progress",
                        listOf(formattedSize)
                    )
                )
                // The same format key is reused with "0", so the progress line starts from zero
                // while the total line shows the size.
                activity.progressText?.setText(
                    ResourceUtil.ResourceHelper.resolveString(
                        activity,
                        "process_text_update_progress",
                        listOf("0")
                    )
                )
                activity.setLoadingVisibility(0)
                // Without a session holder the texts are still updated but no file is loaded.
                val router = activity.sessionHolder ?: return
                router.loadFile(fileRecord)
            }
            8 -> {
                val activity = target as DeleteAppDataConfirmationActivity
                val title = payload as String
                val isChecked = activity.findViewById<CheckBox>(R.id.checkbox).isChecked
                val messageKey: String
                // Without the checkbox ticked, a plain dialog with the "not agreed" message is
                // shown with only a cancel listener; with it ticked, the confirm dialog gets the
                // title as its "Title" argument plus cancel and confirm handlers.
                if (!isChecked) {
                    messageKey = "AppData_Delete_Ng_Agree"
                } else {
                    messageKey = "AppData_Delete_Confirm"
                    val args = LinkedHashMap<String, List<String>>()
                    args["Title"] = listOf(title)
                    val message = gameData.findDialogByName(messageKey)
                    val dialog = MessageDialog(activity, message, args)
                    dialog.onCancelListener = ClickDispatcher(2, activity, dialog)
                    dialog.onConfirmListener = ViewClickDispatcher(dialog, 12)
                    dialog.bindButtons(true)
                    dialog.show()
                    // The return keeps the ticked path from also building and showing the plain
                    // dialog below.
                    return
                }
                val message = gameData.findDialogByName(messageKey)
                val dialog = MessageDialog(activity, message, null)
                dialog.onCancelListener = ActionClickListener(dialog, 14)
                dialog.bindButtons(true)
                dialog.show()
            }
            9 -> {
                val alarmId = target as String
                val activity = payload as EorzeaAlarmNotificationActivity

                // Stops playback only if it is still playing, then releases the player and clears
                // the shared reference so a later alarm does not reuse the released player.
                val mediaPlayer = AlarmSoundHolder.mediaPlayer
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying) {
                        mediaPlayer.stop()
                    }
                    mediaPlayer.release()
                    AlarmSoundHolder.mediaPlayer = null
                }

                val acquiredLock = AlarmSoundHolder.wakeLock
                // Released only while held, because releasing a wake lock that is not held throws;
                // the shared reference is cleared either way.
                if (acquiredLock != null && acquiredLock.isHeld) {
                    acquiredLock.release()
                }
                AlarmSoundHolder.wakeLock = null

                val handler = AlarmSoundHolder.handler
                // Removing the pending cleanup task keeps it from running after the alarm has
                // already been stopped here.
                if (handler != null) {
                    val stopTask = AlarmSoundHolder.cleanupTask
                    handler.removeCallbacks(stopTask)
                    AlarmSoundHolder.handler = null
                }

                val intent = activity.intent
                if (intent != null) {
                    // The notification is cancelled by tag and id; missing extras give id 0 and a
                    // null tag, and the manager cancels whatever matches that pair.
                    val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
                    val tag = intent.getStringExtra("ALARM_ID")
                    val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(tag, notificationId)
                }

                val app = SightApplication.instance
                val currentActivity = app.activityTracker.currentActivity
                // Refreshes the screen behind the alarm: the home screen is refreshed, the alarm
                // list clears its cached base time and reloads its tasks, and in all three cases
                // the notification activity finishes.
                if (currentActivity !is HomeActivity) {
                    if (currentActivity !is EorzeaAlarmActivity) {
                        activity.finish()
                    } else {
                        val viewModel = currentActivity.viewModel
                        viewModel.timeCalculator.cachedBaseTime = null
                        viewModel.loadTasks()
                        activity.finish()
                    }
                } else {
                    currentActivity.refreshHome()
                    activity.finish()
                }
            }
            10 -> {
                val picker = target as MaterialTimePicker
                val activity = payload as EorzeaAlarmSettingActivity
                // The modulo keeps the hour in 0 to 23, so an hour of 24 becomes 0; the display
                // and the view model receive the same pair.
                val hour = picker.hour % 24
                val minute = picker.minute
                activity.updateTimeDisplay(hour, minute)
                activity.viewModel.setAlarmTime(hour, minute)
                // Saves the picker's input mode under the key "time_picker_input_mode".
                SettingUtil.saveInt(picker.inputMode, "time_picker_input_mode")
            }
            11 -> {
                val activity = target as FellowshipRecruitingActivity
                // This local shadows the target property for the rest of the branch.
                val target = payload as FellowshipRecruitingActivity.SearchTarget
                activity.updateTargetRadio(target)
            }
            12 -> {
                val activity = target as HomeActivity
                val dialog = payload as MessageDialog
                // The shop is started first and the dialog is dismissed afterwards.
                activity.startActivity(Intent(activity, CurrencyShopActivity::class.java))
                dialog.dismiss()
            }
            13 -> {
                val activity = target as MarketPurchaseConfirmActivity
                val error = payload as ApiException
                // All three result flags are set before finish, and refresh is true only for the
                // error named SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL.
                activity.updatePrevActivity = true
                activity.success = false
                activity.refresh =
                    error.error.name == "SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL"
                activity.finish()
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_right)
            }
            14 -> {
                val activity = target as ScheduleDetailActivity
                val name = payload as String
                val presenter = activity.presenter ?: return
                // A missing filter or parent sid becomes an empty string, which is still passed to
                // the presenter.
                val sid = activity.getDetailViewModel().filter?.parentSid ?: ""
                presenter.removeCharacters(sid, name, listOf(name))
            }
            15 -> {
                val detailsContainer = payload as LinearLayout
                val listContainer = target as FrameLayout
                // Hides the list container and shows the details container.
                listContainer.visibility = View.GONE
                detailsContainer.visibility = View.VISIBLE
            }
            16 -> {
                val type = target as String
                val activity = payload as SettingsActivity
                // Only the exact internal confirmation key resets the internal link switch; any
                // other value resets the external one.
                val keyToReset = if (type == "Config_UrlPreview_Confirm_Internal") "internal_link_setting" else "external_link_setting"
                activity.setSwitchState(keyToReset, false)
            }
            17 -> {
                val emote = payload as ReactionEmoji
                val adapter = target as AlarmCategoryAdapter
                // Adapter branches whose listener is nullable return silently when it is null,
                // while those with a non-null listener call it directly.
                val listener = adapter.listener ?: return
                listener.onCategorySelected(emote)
            }
            18 -> {
                val adapter = target as ChatRoomIconAdapter
                val character = payload as PortraitListItem
                // The character id is wrapped with 0 as the second value before it is passed to
                // the listener together with the item.
                val cid = CidNumber(character.id, 0)
                adapter.listener.onIconClicked(cid, character)
            }
            19 -> {
                val adapter = target as ChatRoomListAdapter
                val chatRoom = payload as ChatRoomEntry
                val listener = adapter.listener ?: return
                listener.openChatRoom(chatRoom)
            }
            20 -> {
                val adapter = target as AddressBookAdapter5
                val character = payload as AddressBookCharacterDto
                val listener = adapter.listener ?: return
                listener.onCharacterClick(character)
            }
            21 -> {
                val adapter = target as FellowshipBbsAdapter
                val emoteMessage = payload as EmoteMessage
                val listener = adapter.listener ?: return
                listener.openLink(emoteMessage.cid)
            }
            22 -> {
                val adapter = target as AddressBookRecyclerAdapter
                val character = payload as AddressBookCharacterDto
                adapter.clickListener.onEntryClick(character)
            }
            23 -> {
                val adapter = target as KindFilterAdapter
                val type = payload as TaggedId
                // The selection is stored first and the whole list is redrawn so the highlight
                // moves, then the listener is told.
                adapter.selectedKind = type
                adapter.notifyDataSetChanged()
                adapter.listener.onKindClick(type)
            }
            24 -> {
                val adapter = target as MarketListingAdapter
                val item = payload as ItemDetail.ItemEntry
                adapter.listener?.onItemClick(item)
            }
            25 -> {
                val adapter = target as RetainerListingAdapter
                val item = payload as InventoryModels.ItemEntry?
                val listener = adapter.listener ?: return
                // The payload is cast as nullable and asserted only after a listener exists, so a
                // null item throws only when someone is listening.
                listener.onItemClicked2(item!!)
            }
            26 -> {
                val entry = payload as ResourceEntry
                val adapter = target as CategorySelectAdapter
                val listener = adapter.listener ?: return
                listener.onCategoryClick(entry)
            }
            27 -> {
                val adapter = target as MarketSearchAdapter
                val item = payload as ItemConfig
                adapter.listener.onItemClick(item)
            }
            28 -> {
                val adapter = target as ReactionAdapter
                val emote = payload as ReactionEmojiRealmObject
                adapter.listener.onReactionSelected(emote)
            }
            else -> {
                // Reached by every action code not matched above, so an unknown code fails here on
                // the adapter cast.
                val adapter = target as RepetitionScheduleAdapter
                val scheduleItem = payload as ScheduleSnapshot.ScheduleSlot
                val listener = adapter.listener
                listener?.onRepetitionSelected(scheduleItem)
            }
        }
    }
}
