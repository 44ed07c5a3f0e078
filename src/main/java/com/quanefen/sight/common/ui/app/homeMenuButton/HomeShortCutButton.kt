/*
 * A home-menu shortcut button that shows a MenuItem with its HomeMenuLink through a data-bound
 * layout and opens the link in an external browser when clicked. setViewModel only stores the view
 * model, and setMenuItem reads it afterwards to bind the first and second shortcut events, so the
 * view model must be set before the item is bound. On click the link URL goes through
 * WebUrlResolver, gets its {dc} and {world} placeholders filled from the MenuState singleton for
 * community-finder items, gets a language parameter from ContextTextUtil.buildUrl, and is sent
 * through a chooser intent. If no activity can handle that intent, a toast is shown instead.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import databinding.HomeMenuButtonBinding
import encoding.UrlEncoder
import menu.HomeMenuLink
import menu.MenuItem
import menu.MenuState
import menulink.MenuLinkType
import text.DefaultText
import viewmodel.EditHomeMenuViewModel
import viewmodel.HomeViewModel
import web.WebUrlResolver

/**
 * ホームとメニュー編集用のショートカット
 */
class HomeShortCutButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CustomHomeMenuButton(context, attrs, defStyleAttr) {

    /**
     * Created once in init and reused by every setMenuItem call, so each bind overwrites the
     * previous item's values on the same views.
     */
    private var binding: HomeMenuButtonBinding

    /**
     * Stays null until setViewModel runs, and while it is null setMenuItem binds no first or
     * second events.
     */
    private var viewModel: ViewModel? = null

    /**
     * @param context [Context]
     * @param attrs [AttributeSet]
     * @param defStyleAttr DefStyle
     */
    init {
        // Passing this view as the parent attaches the inflated layout directly under the button.
        binding = HomeMenuButtonBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * クエリパラメータの変換をする
     *
     * @param url [String]
     * @return [String]
     */
    private fun replaceQueryArgsForCommunityFinder(url: String): String {
        // コミュニティファインダーURLのクエリパラメータを変換する処理
        if (MenuState.instance == null) {
            // The singleton is created on demand, so the replacement never fails for lack of
            // state. A missing data center or world becomes an empty string, so the placeholder is
            // removed rather than left in the URL.
            MenuState.instance = MenuState()
        }
        val dc = MenuState.instance!!.dataCenter.value ?: ""
        if (MenuState.instance == null) {
            MenuState.instance = MenuState()
        }
        val world = MenuState.instance!!.world.value ?: ""

        // Every occurrence is replaced as plain text with no URL encoding. For example,
        // "?dc={dc}&world={world}" with dc "A" and no world becomes "?dc=A&world=".
        var result = url.replace("{dc}", dc)
        result = result.replace("{world}", world)

        return result
    }

    /**
     * クリックされた時の処理
     * @param menuItem MenuItem
     */
    override fun onClick(menuItem: MenuItem) {
        // Menu情報
        val data = menuItem.data as? HomeMenuLink ?: return

        // Urlの取り出し
        val url = data.url
        // An item with an empty URL does nothing on click: no browser is opened and no toast is
        // shown.
        if (url.isEmpty()) return

        var destUrl = WebUrlResolver.resolve(url)

        // コミュニティファインダーの場合のみURLを動的に変化させる
        if(menuItem.type == MenuLinkType.LINK_COMMUNITY_FINDER) {
            // Only community-finder items need a non-null resolved URL here. The !! throws if
            // resolve returned null for such an item.
            destUrl = replaceQueryArgsForCommunityFinder(destUrl!!)
        }

        // ローカライズ情報の付与
        val lodestone = UrlEncoder.encode(context.getString(R.string.LANG_lodestone))
        // Data center and world are passed as null here. For community-finder links those values
        // were already put into the URL by replaceQueryArgsForCommunityFinder.
        val webUrl = ContextTextUtil.buildUrl(context, destUrl, lodestone, null,
            dataCenter = null, world = null)

        // ブラウザへ遷移する
        val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
        // The chooser has a null title. The resolve check below runs on the chooser intent, not on
        // the plain VIEW intent.
        val intent = Intent.createChooser(browseIntent, null)

        // ブラウザが起動できない場合
        if(intent.resolveActivity(context.packageManager) == null) {
            // When nothing can open the link, the method shows the toast by its key and returns
            // without starting an activity.
            ToastUtil.show("toast_browse_open_invalid", 1, null)
            return
        }

        // ブラウザを起動する
        context.startActivity(intent)
    }

    /**
     * MenuItem の変更があった場合
     * @param menuItem [MenuItem]
     * @param showIcon [Boolean] アイコンを表示するか
     */
    override fun setMenuItem(menuItem: MenuItem, showIcon: Boolean) {
        // The base class handles the item first, then this view's own binding fields are set.
        super.setMenuItem(menuItem, showIcon)

        // バインディングの設定
        binding.item = menuItem

        // HomeMenuLinkの設定
        val homeMenuLink = menuItem.data as? HomeMenuLink
        // Only a HomeMenuLink payload updates binding.link. Any other payload leaves the link from
        // the previous bind in place.
        homeMenuLink?.let {
            binding.link = it
        }

        // The view model is read into a local so each branch can smart-cast it, because the two
        // types expose properties of the same name without a shared type.
        when(val viewModel = this@HomeShortCutButton.viewModel) {
            // ホーム画面の場合
            is HomeViewModel -> {
                // バインディングの設定
                binding.first = viewModel.shortCutFirstEvent
                // Any other view model type, or a null one, leaves first and second unchanged from
                // the previous bind.
                binding.second = viewModel.shortCutSecondEvent
            }

            // 編集画面の場合
            is EditHomeMenuViewModel -> {
                // バインディングの設定
                binding.first = viewModel.shortCutFirstEvent
                // These are the same two bindings as in the home branch, taken from the
                // menu-editing screen's view model.
                binding.second = viewModel.shortCutSecondEvent
            }
        }

        // タイトルの設定
        binding.textView.text = ContextTextUtil.resolveText(context, homeMenuLink?.title, DefaultText.fallback)

        // アイコンを表示するか
        binding.showIcon = showIcon
    }

    /**
     * ViewModel
     * @param viewModel [ViewModel]
     */
    override fun setViewModel(viewModel: ViewModel) {
        // Only stores the reference and does not rebind anything. The value takes effect on the
        // next setMenuItem call.
        this@HomeShortCutButton.viewModel = viewModel
    }
}
