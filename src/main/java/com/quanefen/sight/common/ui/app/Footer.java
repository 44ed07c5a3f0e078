/*
 * A bottom bar that inflates its own layout, with an info row holding an icon and a text, plus a
 * button. The setters change those child views; setting text or an icon also makes it visible.
 * hide slides the whole bar down and only then removes it from the layout.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import androidx.core.content.ContextCompat;
import app.image.ImageUtil;

public class Footer extends LinearLayout {
    public LinearLayout infoLayout;
    public QUANEFENAppIcon icon;
    public TextView text;
    public Button button;

    public Footer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    /**
     * Inflation must come first, because every findViewById below searches the views it adds to
     * this layout.
     */
    private void setup(AttributeSet attrs) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.footer, this);
        this.infoLayout = this.findViewById(R.id.view_info);
        this.icon = this.findViewById(R.id.footer_icon);
        this.text = this.findViewById(R.id.footer_txt);
        this.button = this.findViewById(R.id.footer_btn);
        // Without XML attributes the child views are still bound, and only the optional text size
        // styling is skipped.
        if(attrs == null) {
            return;
        }

        TypedArray array = this.getContext().obtainStyledAttributes(attrs, com.quanefen.sight.R.styleable.Footer, 0, 0);

        try {
            // Index 0 of the Footer styleable is the text size; the default 0 means "not set", so
            // the layout's own size stays.
            int txtSize = array.getDimensionPixelSize(0, 0);
            if(txtSize != 0) {
                // The attribute is already converted to pixels, so it is applied as PX; passing it
                // as SP would scale it a second time.
                this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even when reading the attribute
            // throws.
            array.recycle();
        }
    }

    /**
     * The bar stays visible while it slides and becomes GONE only when the animation ends, so
     * surrounding views reclaim its space at the end.
     */
    public final void hide() {
        Animation anime = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_to_bottom);
        anime.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(anime);
    }

    public void setInfoVisibility(int visibility) {
        this.infoLayout.setVisibility(visibility);
    }

    /**
     * The single-argument TextView.setTextSize treats the value as SP, unlike the pixel value
     * taken from XML in setup.
     */
    public void setTextSize(float txtSize) {
        this.text.setTextSize(txtSize);
    }

    /**
     * colorId is a color resource id, resolved to a color int through the context.
     */
    public void setTextColor(int colorId) {
        this.text.setTextColor(ContextCompat.getColor(this.getContext(), colorId));
    }

    public void setText(int textId) {
        this.text.setText(textId);
        this.setTextVisibility(View.VISIBLE);
    }

    public void setText(String text) {
        this.text.setText(text);
        this.setTextVisibility(View.VISIBLE);
    }

    public void setTextVisibility(int visibility) {
        this.text.setVisibility(visibility);
    }

    /**
     * Clearing the background removes any image set by setIconAsImage, so only the text glyph
     * shows; the whole info row is also made visible.
     */
    public void setIconAsText(int textId) {
        this.icon.setText(textId);
        this.icon.setBackground(null);
        this.setIconVisibility(View.VISIBLE);
        this.infoLayout.setVisibility(View.VISIBLE);
    }

    public final void setIconTextAndColor(int textId, int colorId) {
        this.icon.setText(textId);
        this.icon.setTextColor(ContextCompat.getColor(this.getContext(), colorId));
        this.icon.setBackground(null);
        this.setIconVisibility(View.VISIBLE);
        this.infoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The text is cleared so the drawable shows alone; unlike the text setters, this one leaves
     * the info row's visibility unchanged.
     */
    public void setIconAsImage(int resourceId) {
        this.icon.setText(null);
        this.icon.setBackground(ContextCompat.getDrawable(this.getContext(), resourceId));
        this.setIconVisibility(View.VISIBLE);
    }

    public void setIconVisibility(int visibility) {
        this.icon.setVisibility(visibility);
    }

    public void setButtonLabel(int textId) {
        this.button.setText(textId);
    }

    public void setButtonBackground(int resourceId) {
        this.button.setBackground(ContextCompat.getDrawable(this.getContext(), resourceId));
    }

    public void setButtonTint(int colorId) {
        ImageUtil.tintViewBackground(this.getContext(), this.button, colorId);
    }

    /**
     * A disabled button is also dimmed, to alpha 0.3, and an enabled one returns to full opacity.
     */
    public void setButtonEnabled(boolean enabled) {
        this.button.setEnabled(enabled);
        this.button.setAlpha(enabled ? 1.f : 0.3f);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        this.button.setOnClickListener(listener);
    }
}
