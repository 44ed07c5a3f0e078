/*
 * RelativeLayout that inflates a drawer menu row and fills its icons, badge and labels from XML
 * attributes. setup finds the child views, then runs one private step per attribute, each reading
 * its own index of the styleable and touching only its own view. Each step leaves its view as
 * inflated when its attribute is absent. Two public methods let callers toggle the badge and the
 * guide label after construction.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * ドロワーメニュー ビュー
 */
public class DrawerMenuItem extends RelativeLayout {

    /// バッジイメージ
    public ImageView badgeView;
    /// メインアイコン
    public QUANEFENAppIcon mainIcon;
    /// 画面ラベル
    public TextView menuLabel;
    /// ガイドラベル
    public TextView guideLabel;
    /// サブアイコン
    public QUANEFENAppIcon subIcon;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attributeSet アトリビュートセット
     */
    public DrawerMenuItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(attributeSet);
    }

    /**
     * セットアップ
     * @param attributeSet アトリビュートセット
     */
    private void setup(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.drawer_menu_item, this);
        mainIcon = (QUANEFENAppIcon) findViewById(R.id.icon_main);
        badgeView = (ImageView) findViewById(R.id.icon_badge);
        menuLabel = (TextView) findViewById(R.id.txt_menu);
        guideLabel = (TextView) findViewById(R.id.txt_guide);
        subIcon = (QUANEFENAppIcon) findViewById(R.id.icon_sub);

        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.quanefen.sight.R.styleable.DrawerMenuItem, 0, 0);
            try {
                // These private helpers take a TypedArray and are chosen by argument type, so they
                // overload View.setEnabled and the public setters below rather than replace them.
                setEnabled(typedArray);
                setMainIcon(typedArray);
                setBadgeIcon(typedArray);
                setMenuLabel(typedArray);
                setGuideLabel(typedArray);
                setSubIcon(typedArray);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * 有効無効
     * @param typedArray 型配列
     */
    private void setEnabled(TypedArray typedArray) {
        boolean enabled = typedArray.getBoolean(0, true);

        setEnabled(enabled);
        // A disabled row is dimmed to 20% alpha as well as losing click handling.
        setAlpha(enabled ? 1f : .2f);
    }

    /**
     * メインアイコン
     * @param typedArray 型配列
     */
    private void setMainIcon(TypedArray typedArray) {
        int mainIconRes = typedArray.getResourceId(2, 0);
        if (mainIconRes != 0) {
            mainIcon.setText(mainIconRes);
        }
    }

    /**
     * バッジアイコン
     * @param typedArray 型配列
     */
    private void setBadgeIcon(TypedArray typedArray) {
        // Attributes can only show the badge; when the value is false, the layout's own visibility
        // is kept.
        boolean badge = typedArray.getBoolean(4, false);
        if (badge) {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * メニューラベル
     * @param typedArray 型配列
     */
    private void setMenuLabel(TypedArray typedArray) {
        // A reference at index 3 is used as a string resource; otherwise a literal string at the
        // same index is used, and if neither exists the inflated text stays.
        int menuLabelRes = typedArray.getResourceId(3, 0);
        String menuLabel = typedArray.getString(3);
        if (menuLabelRes != 0) {
            this.menuLabel.setText(menuLabelRes);
        } else if (menuLabel != null) {
            this.menuLabel.setText(menuLabel);
        }
    }

    /**
     * ガイドラベル
     * @param typedArray 型配列
     */
    private void setGuideLabel(TypedArray typedArray) {
        int guideLabelRes = typedArray.getResourceId(1, 0);
        String guideLabel = typedArray.getString(1);
        // The guide label is made visible only when a text is given, by resource or as a literal;
        // otherwise its visibility stays as inflated.
        if (guideLabelRes != 0) {
            this.guideLabel.setText(guideLabelRes);
            this.guideLabel.setVisibility(View.VISIBLE);
        } else if (guideLabel != null) {
            this.guideLabel.setText(guideLabel);
            this.guideLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * サブアイコン
     * @param typedArray 型配列
     */
    private void setSubIcon(TypedArray typedArray) {
        int subIconRes = typedArray.getResourceId(5, 0);
        if (subIconRes != 0) {
            subIcon.setText(subIconRes);
        }
    }

    /**
     * バッジアイコンの設定
     * @param badge バッジ
     */
    public void setBadgeIcon(Boolean badge) {
        // badge is unboxed here, so a null argument throws NullPointerException.
        if (badge) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * ガイドラベルの設定
     * @param guideLabelRes ガイドラベル
     */
    public void setGuideLabel(Integer guideLabelRes) {
        // Both null and 0 mean no guide text and hide the label.
        if (guideLabelRes != null && guideLabelRes != 0) {
            guideLabel.setText(guideLabelRes.intValue());
            guideLabel.setVisibility(View.VISIBLE);
        } else {
            guideLabel.setVisibility(View.GONE);
        }
    }
}
