/*
 * Custom RelativeLayout that inflates a command-button layout, keeps its child views in public
 * fields and styles them from XML attributes at construction. setup inflates the layout, looks up
 * the children, then passes the styled attributes to applyAttributes. applyAttributes stores a
 * tint through setBackgroundTint before updateEnabledState reads it. tintColor is the shared state
 * that both enabled-appearance methods reapply. setListener wraps a caller's listener so that
 * clicks less than a second apart are dropped.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.ImageUtil;
import app.media.FontCache;
import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * コマンドボタンカスタムビュー
 */
public class CommandButton extends RelativeLayout {

    /// コマンドレイアウト
    public RelativeLayout commandLayout;
    /// 背景
    public RelativeLayout background;
    /// アクションアイコン
    public QUANEFENAppIcon actionIcon;
    /// コマンドアイコン
    public QUANEFENAppIcon commandIcon;
    /// コマンドテキスト
    public TextView commandText;
    /// カスタムコンテナ
    public RelativeLayout customContainer;

    /// 色
    public int tintColor;
    /// 最終クリック時間
    public long lastClickTime = 0;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attributeSet アトリビュートセット
     */
    public CommandButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(attributeSet);
    }

    /**
     * セットアップ
     * @param attributeSet アトリビュートセット
     */
    private void setup(AttributeSet attributeSet) {
        // Children must be inflated before the findViewById lookups below, since every later
        // method dereferences these fields.
        LayoutInflater.from(getContext()).inflate(R.layout.btn_command, this);

        commandLayout = (RelativeLayout) findViewById(R.id.btn_command);
        background = (RelativeLayout) findViewById(R.id.btn_command_bg);
        actionIcon = (QUANEFENAppIcon) findViewById(R.id.icon_action);
        commandIcon = (QUANEFENAppIcon) findViewById(R.id.icon_command);
        commandText = (TextView) findViewById(R.id.txt_command);
        customContainer = (RelativeLayout) findViewById(R.id.container_custom);

        // With no attribute set, no tint, text or icons are applied, and tintColor stays 0.
        if (attributeSet != null) {
            // obtainStyledAttributes returns a pooled TypedArray, so the finally block recycles it
            // even if applying an attribute throws.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.quanefen.sight.R.styleable.CommandButton, 0, 0);
            try {
                applyAttributes(typedArray);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * 実行可否
     * @param enabled 実行可否
     */
    public final void updateEnabledState(boolean enabled) {
        setEnabled(enabled);

        Context context = getContext();
        RelativeLayout target = commandLayout;
        int color = tintColor;
        // When disabled, the tint is swapped for the color resolved from the theme attribute, but
        // tintColor itself is left unchanged, so a later call with true restores the stored tint.
        if (!enabled) {
            color = ResourceUtil.getAttrResourceId(getContext(), "ItemCommandButtonBgBlankColor");
        }
        ImageUtil.tintViewBackground(context, target, color);

        // The disabled state shows the separate background and hides the command layout with its
        // icons and text; the enabled state does the reverse.
        background.setVisibility(enabled ? View.GONE : View.VISIBLE);
        commandLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        actionIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        commandIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        commandText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 実行可否の適用
     * @param enable 実行可否
     */
    public final void applyEnabledAppearance(boolean enable) {
        // The view is always left enabled here and dimming to 30% alpha is the only disabled cue,
        // so setEnable calls setEnabled afterward to set the real state.
        setEnabled(true);
        commandLayout.setAlpha(enable ? 1.0f : 0.3f);

        ImageUtil.tintViewBackground(getContext(), commandLayout, tintColor);

        actionIcon.setVisibility(View.VISIBLE);
        commandIcon.setVisibility(View.VISIBLE);
        commandText.setVisibility(View.VISIBLE);
        commandLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 属性の適用
     * @param typedArray 属性
     */
    public final void applyAttributes(TypedArray typedArray) {
        // Index 2 of the styleable falls back to the theme's "ButtonBgAlertColor" resource id. It
        // is stored before updateEnabledState runs, because that method tints with tintColor.
        int bgColor = typedArray.getResourceId(2, ResourceUtil.getAttrResourceId(getContext(), "ButtonBgAlertColor"));
        setBackgroundTint(bgColor);

        boolean enabled = typedArray.getBoolean(5, true);
        // When enabled, this makes the icons and text visible; the three checks below then hide
        // whichever has no resource, so their order matters.
        updateEnabledState(enabled);

        // A non-zero resource at index 0 names a string whose value is the font name passed to
        // FontCache for the action icon.
        int tabTextRes = typedArray.getResourceId(0, 0);
        if (tabTextRes != 0) {
            actionIcon.setTypeface(FontCache.loadFont(getContext(), getContext().getString(tabTextRes)));
        }

        int actionIconRes = typedArray.getResourceId(1, 0);
        if (actionIconRes != 0) {
            setActionIcon(actionIconRes);
        } else {
            actionIcon.setVisibility(View.GONE);
        }

        int commandIconRes = typedArray.getResourceId(3, 0);
        if (commandIconRes != 0) {
            setCommandIcon(commandIconRes);
        } else {
            commandIcon.setVisibility(View.GONE);
        }

        int commandTextRes = typedArray.getResourceId(4, 0);
        if (commandTextRes != 0) {
            setCommandText(commandTextRes);
        } else {
            commandText.setVisibility(View.GONE);
        }
    }

    /**
     * カスタムコンテナの取得
     * @return カスタムコンテナ
     */
    public RelativeLayout getCustomContainer() {
        return customContainer;
    }

    /**
     * アクションアイコン設定
     * @param res アクションアイコン
     */
    public void setActionIcon(int res) {
        actionIcon.setText(res);
        actionIcon.setVisibility(View.VISIBLE);
    }

    /**
     * アクション表示
     * @param display 表示状態
     */
    public void setActionIconDisplay(boolean display) {
        actionIcon.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * 背景の着色
     * @param color 色
     */
    public void setBackgroundTint(int color) {
        // Stored so that updateEnabledState and applyEnabledAppearance can reapply the same color
        // later.
        tintColor = color;
        ImageUtil.tintViewBackground(getContext(), commandLayout, color);
    }

    /**
     * コマンドアイコンの設定
     * @param res コマンドアイコン
     */
    public void setCommandIcon(int res) {
        commandIcon.setText(res);
        commandIcon.setVisibility(View.VISIBLE);
    }

    /**
     * コマンドテキストの設定
     * @param res コマンドテキスト
     */
    public void setCommandText(int res) {
        commandText.setText(res);
        commandText.setVisibility(View.VISIBLE);
    }

    /**
     * カスタムビューの設定
     * @param view カスタムビュー
     */
    public void setCustomView(View view) {
        // Each call adds another child; earlier custom views stay in the container.
        customContainer.addView(view);
        customContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 実行可否の設定
     * @param enabled 実行可否
     */
    public void setEnable(boolean enabled) {
        // Order matters: applyEnabledAppearance forces setEnabled(true), so this second call is
        // what leaves the view disabled when enabled is false.
        applyEnabledAppearance(enabled);
        setEnabled(enabled);
    }

    /**
     * リスナーの設定
     * @param listener リスナー
     */
    public void setListener(final OnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click less than one second after the last accepted one is ignored, and ignored
                // clicks do not move lastClickTime. Example: a click accepted at 5000 ms, one at
                // 5400 ms dropped (diff 400), one at 6100 ms accepted (diff 1100 from 5000). The
                // first click passes because lastClickTime starts at 0.
                long currentTimeMillis = System.currentTimeMillis();
                long timeDiff = currentTimeMillis - lastClickTime;
                // A zero or negative difference, from a click in the same millisecond or a clock
                // set backwards, is also accepted and resets the baseline.
                if (timeDiff <= 0) {
                    listener.onClick(v);
                    lastClickTime = currentTimeMillis;
                } else if (1000 <= timeDiff) {
                    listener.onClick(v);
                    lastClickTime = currentTimeMillis;
                }
            }
        });
    }
}
