/*
 * Base LinearLayout for home menu buttons, which wires taps on the view to behaviour chosen per
 * mode and leaves the layout and the action to subclasses. In normal mode, setMenuItem makes a tap
 * on the whole view call the overridable onClick hook. Before Android 14, it then sets a slide
 * transition for the activity that hook may have started. In edit mode, it instead wires a
 * btn_delete child, if the subclass layout has one, to the delete listener. setSelectionItem wires
 * the whole view to the add listener. Each listener is read only when a tap happens, so it may be
 * set after the item is bound.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModel

import com.square_enix.android_googleplay.ffxivcomapp_n.R

import app.home.EntryLabels
import app.media.MenuCategory
import app.media.MenuType
import app.menu.HomeMenuButtonLayoutParam

/**
 * ホームメニューに設定されているボタンの描写、処理をまとめるための基底クラス
 */
open class BaseCustomHomeWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var menuStyleColorConfigurable: EntryLabels? = null

    /**
     * 「＋」ボタンがタップされた時のリスナ
     */
    var selectionItemClickListener: OnSelectionItemClickListener? = null

    /**
     * 「ー」ボタンがタップされた時のリスナ
     */
    private var deleteButtonClickListener: OnEditMenuButtonClickListener? = null

    /**
     * メニューボタン押下時に使用するリスナー
     */
    var menuButtonClickListener: OnHomeMenuButtonClickListener? = null

    /**
     * 表示要素にバインドするViewModelを設定する
     * ViewModelが必要な項目（アラームの次回実行時刻など）の表示に使用する
     *
     * オーバーライドして使用する
     */
    open fun setViewModel(viewModel: ViewModel) {
        // do nothing
    }

    /**
     * メニューボタンデータをViewに設定する
     * @param isEditMode 編集中の場合true
     */
    open fun setMenuItem(item: HomeMenuButtonLayoutParam, isEditMode: Boolean = false) {
        if (!isEditMode) {
            // Only MENU and WIDGET categories get a tap action; every other category leaves the
            // view without one here.
            when (item.category) {
                MenuCategory.MENU, MenuCategory.WIDGET -> {
                    this.setOnClickListener {
                        // The hook runs first, so the transition override below applies to any
                        // activity that an override such as HomeEorzeaAlarm starts inside it.
                        onClick(item)
                        // Android 14 未満のみ遷移アニメーションを指定する
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            // This needs the view's context to be an Activity itself; any other
                            // Context type makes the cast throw at tap time.
                            val activity = context as Activity
                            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.hold)
                        }
                    }
                }

                // 現状何もしない
                else -> {
                }
            }
        } else {
            // The id is looked up in the subclass's inflated layout; when it is absent, the safe
            // call below wires nothing.
            val deleteButton: RelativeLayout? = this.findViewById(R.id.btn_delete)
            deleteButton?.setOnClickListener {
                deleteButtonClickListener?.onRemoveItemClick(item)
            }
        }
    }

    /**
     * 選択メニューを表示・設定する
     */
    open fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        // An UNKNOWN type gets no add action, but subclass overrides still run their own code
        // after this returns.
        if (menuSelectionParam.menuType == MenuType.UNKNOWN) {
            return
        }

        this.setOnClickListener {
            selectionItemClickListener?.onAddItemClick(menuSelectionParam)
        }
    }

    /**
     * メニューボタンがクリックされた際の処理を記述する
     *
     * たとえば、ゲームログインボタン押下後のActivity遷移など独自処理を設定するためにオーバーライドして使用する
     *
     * @param item クリックされたメニューボタン
     */
    open fun onClick(item: HomeMenuButtonLayoutParam) {
        // nothing
    }

    /**
     * 追加選択メニューがクリックされた際にFragmentに通知するためのリスナー
     */
    interface OnSelectionItemClickListener {
        fun onAddItemClick(item: HomeMenuButtonLayoutParam)
    }

    /**
     * 編集メニューの削除ボタンが押下された際に通知するためのリスナー
     */
    interface OnEditMenuButtonClickListener {
        fun onRemoveItemClick(item: HomeMenuButtonLayoutParam)
    }

    /**
     * メニューボタンが押下された際に通知するためのリスナー
     */
    interface OnHomeMenuButtonClickListener {
        fun performGameLogin(destActivity: Class<*>)
    }

    fun setSelectionItemListener(listener: OnSelectionItemClickListener) {
        selectionItemClickListener = listener
    }

    /**
     * This is the only way to set the delete listener, since its field is private.
     */
    fun setDeleteButtonListener(listener: OnEditMenuButtonClickListener) {
        deleteButtonClickListener = listener
    }

    fun setMenuButtonListener(listener: OnHomeMenuButtonClickListener) {
        menuButtonClickListener = listener
    }
}
