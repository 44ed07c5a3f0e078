package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.ui.app.NetworkStatusAlert

/**
 * HomeActivityのインナークラス群
 */
class HomeActivity {

    /**
     * 通信エラーを通知するアラートのリスナー
     * @param activity [HomeActivity] activity本体
     */
    class NetworkAlertListener(private val activity: HomeActivity) : NetworkStatusAlert.NetworkStatusListener {

        /**
         * アラートの再試行を選択した場合
         */
        override fun onRetry() {
            // Retry reloads the screen through refreshScreen. Dismissing leaves the screen
            // unchanged.
            activity.refreshScreen()
        }

        /**
         * アラートのダイアログを閉じた場合
         */
        override fun onDismiss() {
        }
    }

    /**
     * ViewModel生成用のファクトリを返す
     * @param activity [ComponentActivity] activity本体
     */
    class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // The factory is read from the activity on each call, not captured when this object is
            // built.
            return activity.defaultViewModelProviderFactory
        }
    }

    /**
     * ViewModel生成用のストアを返す
     * @param activity [ComponentActivity] activity本体
     */
    class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            // ViewModels are kept in the activity's own store, so they follow the activity's
            // lifecycle and survive configuration changes.
            return activity.viewModelStore
        }
    }

    /**
     * ViewModel生成用のエクストラを返す
     * @param activity [ComponentActivity] activity本体
     */
    class ViewModelCreationExtrasProvider(private val activity: ComponentActivity) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            // The extras are read from the activity on each call.
            return activity.defaultViewModelCreationExtras
        }
    }

    /**
     * ページ切り替えのリスナー
     */
    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        // 何もしない
        override fun a(position: Int) {
        }
    }
}
