/*
 * Takes a character count as an untyped value and shows it, beside the number of blacklisted
 * accounts, in the two counters on the blacklist summary screen, then closes the blocking dialog.
 * The account count comes from the shared AccountBlacklistState singleton. That singleton is
 * created when absent and filled through loadBlacklist when it has no list yet. Both counters use
 * the same format string.
 */
package app.listeners

import android.widget.TextView
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.BlackListSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.menu.AccountBlacklistState
import app.util.StringUtils

class BlackListCountHandler(val activity: BlackListSummaryActivity) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // The value must be a Number; null or any other type fails the cast and throws.
        val newCharacterCount = (value as Number).toInt()
        BlackListSummaryActivity.DEFAULT_MODE

        var blacklistState = AccountBlacklistState.instance
        if (blacklistState == null) {
            blacklistState = AccountBlacklistState()
            AccountBlacklistState.instance = blacklistState
        }
        if (blacklistState.blacklist == null) {
            blacklistState.loadBlacklist()
        }
        // A blacklist that is still null after loading counts as zero.
        val accountCount = blacklistState.blacklist?.size ?: 0

        val accountView = activity.findViewById<TextView>(R.id.txt_list_accid_count)
        val characterView = activity.findViewById<TextView>(R.id.txt_list_character_count)
        accountView.text = ResourceUtil.ResourceHelper.resolveString(
            activity,
            "format_data_list_number",
            StringUtils.toArgList(NumberUtil.formatInt(accountCount)),
        )
        characterView.text = ResourceUtil.ResourceHelper.resolveString(
            activity,
            "format_data_list_number",
            StringUtils.toArgList(NumberUtil.formatInt(newCharacterCount)),
        )
        activity.dismissBlockingDialog()
    }
}
