/*
 * A loading indicator that inflates an icon and a caption. It starts a frame animation on the icon
 * as soon as it is built. The caption's visibility is toggled, and each toggle restarts the
 * default animation.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public class LoadingIcon extends LinearLayout {
    /**
     * A boxed Integer, unboxed whenever it is passed to the int parameters below.
     */
    public final Integer defaultIconRes = Integer.valueOf(R.drawable.loading_cactor);
    public AppCompatImageView iconView;
    public QUANEFENTextView textView;

    public LoadingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_loading_icon, this);
        this.iconView = this.findViewById(R.id.icon);
        this.textView = this.findViewById(R.id.text);
        this.textView.setText(R.string.common_loading_basic);
        this.setAnimationAndVisibility(this.defaultIconRes, true);
    }

    /**
     * The resource must be an animation drawable; any other drawable makes the cast throw
     * ClassCastException.
     */
    private void setAnime(int resourceId) {
        this.iconView.setBackgroundResource(resourceId);
        ((AnimationDrawable) this.iconView.getBackground()).start();
    }

    public final void setAnimationAndVisibility(int resource, boolean isVisibleLayout) {
        int visible = isVisibleLayout ? View.VISIBLE : View.GONE;
        this.textView.setVisibility(visible);
        this.setAnime(resource);
    }

    /**
     * This also resets the icon to the default animation, replacing any resource given earlier to
     * setAnimationAndVisibility.
     */
    public void setTextVisivle(boolean isVisible) {
        this.textView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this.setAnime(defaultIconRes);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }
}
