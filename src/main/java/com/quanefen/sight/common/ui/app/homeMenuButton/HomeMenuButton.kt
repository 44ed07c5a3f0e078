/*
 * A home-screen menu button that shows one menu item's label, badge counts and colours, and sends
 * taps to the matching screen or web page. onClick picks a handler from the item's menu type.
 * Address, chat, schedule and fellowship open their screens directly. Item, exhibit, purchase and
 * venture go through the click listener's performGameLogin, and the link types look up a URL, fill
 * its placeholders and open it in a chooser. setMenuItem reads menuStyleColorConfigurable, which
 * setViewModel sets, so call setViewModel first for the labels to show.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import app.databinding.HomeButtonWidgetBinding
import app.home.EntryLabels
import app.media.MenuType
import app.menu.AccountBlacklistState
import app.menu.HomeMenuButtonLayoutParam
import app.menu.MenuButtonOptionParam
import app.model4.StainConditionRepository
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FellowshipActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class HomeMenuButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    BaseCustomHomeWidget(context, attrs, defStyleAttr) {
    // Set only by setViewModel; being lateinit, reading it before that call throws.
    private lateinit var viewModel: ViewModel
    private lateinit var binding:HomeButtonWidgetBinding

    init {
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated layout to this view as its child.
        binding = HomeButtonWidgetBinding.inflate(inflater, this, true)
    }

    private fun onClickAddress
            () {
        val intent = Intent(context,AddressBookActivity::class.java)
        context.startActivity(intent)
    }

    private fun onClickChat() {
        val intent = Intent(context,ChatRoomListActivity::class.java)
        context.startActivity(intent)
    }

    // 出品
    private fun onClickExhibit() {
        // The quests are refreshed before login is handed to the listener; with no listener set,
        // only the refresh happens.
        StainConditionRepository().refreshCompletedQuests()
        menuButtonClickListener?.performGameLogin(MarketListingRetainerSelectActivity::class.java)
    }

    private fun onClickFellowship() {
        val intent = Intent(context,FellowshipActivity::class.java)
        context.startActivity(intent)
    }

    // アイテム管理
    private fun onClickItem() {
        StainConditionRepository().refreshCompletedQuests()
        menuButtonClickListener?.performGameLogin(ItemListActivity::class.java)
    }

    // 購入
    private fun onClickPurchase() {
        menuButtonClickListener?.performGameLogin(MarketPurchaseCategorySelectActivity::class.java)
    }

    private fun onClickSchedule() {
        val intent = Intent(context,ScheduleListActivity::class.java)
        context.startActivity(intent)
    }

    // ショートカット
    private fun onClickShortcut(item: HomeMenuButtonLayoutParam) {
        // If the option is not a MenuButtonOptionParam, or its url is empty, the tap opens
        // nothing.
        val shortCutData = item.option as? MenuButtonOptionParam ?: return
        val url = shortCutData.url
        if(url.isEmpty()) {
            return
        }

        // The url field is a key into GameDataCache, and the string found there is the address
        // that is opened.
        val unformattedUrl = GameDataCache.getStringByKey(url)
        val formattedUrl = run {
            when(item.menuType) {
                // Only the community finder link gets its {dc} and {world} placeholders filled;
                // the !! throws if the key has no cached string.
                MenuType.LINK_COMMUNITY_FINDER -> replaceQueryArgsForCommunityFinder(unformattedUrl!!)
                else -> unformattedUrl
            }
        }

        // The LANG_lodestone string is the only replacement value given for bracket tokens.
        val processedUrl = ResourceUtil.resolveBracketTokens(context, formattedUrl,
            listOf(context.getString(R.string.LANG_lodestone)), null, null, null)
        val intent = Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(processedUrl)), null)
        // If no activity can handle the view intent, a toast is shown and nothing starts.
        if(intent.resolveActivity(context.packageManager) == null) {
            ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
            return
        }
        context.startActivity(intent)
    }

    // 冒険
    private fun onClickVenture() {
        menuButtonClickListener?.performGameLogin(VentureRetainerListActivity::class.java)
    }

    // community.finder用のquery引数として、
    // Dataceter/Serverを、{dc}/{world}置換する。
    private fun replaceQueryArgsForCommunityFinder(url: String): String {
        // インスタンスが未生成なら生成する
        if (AccountBlacklistState.instance == null) {
            // The singleton is created on first use so the reads below have an instance.
            AccountBlacklistState.instance = AccountBlacklistState()
        }
        // email fills {dc} and avatarUrl fills {world}; a null value becomes an empty string,
        // which removes the placeholder. For example, "x?dc={dc}&w={world}" with email "A" and a
        // null avatarUrl gives "x?dc=A&w=".
        val dcString = AccountBlacklistState.instance!!.email.get() ?: ""
        if (AccountBlacklistState.instance == null) {
            AccountBlacklistState.instance = AccountBlacklistState()
        }
        val serverString = AccountBlacklistState.instance!!.avatarUrl.get() ?: ""

        return url
            .replace("{dc}",dcString)
            .replace("{world}",serverString)
    }

    // Menu types not listed fall to the empty else branch, so the tap does nothing.
    override fun onClick(item: HomeMenuButtonLayoutParam) {
        when(item.menuType) {
            MenuType.ADDRESS -> onClickAddress()
            MenuType.CHAT -> onClickChat()
            MenuType.SCHEDULE -> onClickSchedule()
            MenuType.FELLOWSHIP -> onClickFellowship()
            MenuType.ITEM -> onClickItem()
            MenuType.EXHIBIT -> onClickExhibit()
            MenuType.PURCHASE -> onClickPurchase()
            MenuType.VENTURE -> onClickVenture()
            // All eight link types share onClickShortcut, which checks the menu type again to
            // decide on placeholder filling.
            MenuType.LINK_COMMUNITY_FINDER,
            MenuType.LINK_LODESTONE,
            MenuType.LINK_EORZEA_DB,
            MenuType.LINK_PLAY_GUIDE,
            MenuType.LINK_RANKING,
            MenuType.LINK_FORUM,
            MenuType.LINK_ONLINE_STORE,
            MenuType.LINK_MOG_STATION
                -> onClickShortcut(item)

            else -> {}
        }
    }

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, active: Boolean) {
        // The base class handles the item first, and then this view's binding is filled.
        super.setMenuItem(item, active)
        binding.colorScheme = item
        val shortCutData = item.option as? MenuButtonOptionParam

        // The counts and text style change only when the option is a MenuButtonOptionParam;
        // otherwise the binding keeps its earlier values.
        if(shortCutData != null) {
            binding.textStyle = shortCutData
            binding.primaryCount = shortCutData.badgeCount
            binding.secondaryCount = shortCutData.operationStatus
        }

        menuStyleColorConfigurable?.let {
            binding.secondaryLabel = it.status
            binding.primaryLabel = it.name
        }

        binding.strokeText.text = ResourceUtil.resolveString(context, shortCutData?.displayName, emptyList())
        // active controls whether the button is shown as enabled.
        binding.enabled = active
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
        // Only EntryLabels models supply the name and status labels; any other model is stored but
        // adds no labels.
        if(viewModel is EntryLabels) {
            menuStyleColorConfigurable = viewModel
        }
    }
}
