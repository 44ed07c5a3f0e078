/*
 * A composite text field: setup inflates a layout holding an EditText and a clear icon, then
 * attaches touch, editor-action, focus, text-change and click listeners, most of them given this
 * view. After that it applies custom XML attributes, each read by a fixed styleable index. The
 * inputClearEnabled flag gates the clear icon: setEnabledInputClear and setSelectAllOnFocus change
 * it, and the private visibility setter, reached through the static setClearVisibility, obeys it.
 * Other public methods forward to the EditText, with getText folding line breaks into spaces for
 * single-line fields.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import callbacks.ListenerRegistry;
import callbacks.MarketItemFragment;
import callbacks.RetryConnectionAction;
import callbacks.TextInputEditorActionListener;
import app.media.FontCache;
import app.image.ImageUtil;

/**
 * イベントリスナーを内包したカスタムテキストフィールド。
 */
public class TextInput extends FrameLayout {

    public TextChangedListener textChangedListener;

    public QUANEFENAppIcon clearIcon;
    public EditText input;

    /**
     * When false, visibility requests made through setClearVisibility are ignored; it starts true.
     */
    public boolean inputClearEnabled = true;

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    /**
     * Static entry point for other classes; it forwards to the private setter so the
     * inputClearEnabled check always applies.
     */
    public static void setClearVisibility(TextInput context, int visibility) {
        context.setInputClearVisibility(visibility);
    }

    /**
     * クリアアイコンが有効な場合のみ、その表示状態を変更する。
     */
    private void setInputClearVisibility(int visibility) {
        if (inputClearEnabled) {
            clearIcon.setVisibility(visibility);
        }
    }

    /**
     * XMLで指定された入力可能な文字をEditTextに設定する。
     *
     * @param array XMLの属性値
     * @see DigitsKeyListener
     */
    private void setDigits(TypedArray array) {
        // Index 6 holds the allowed characters; when it is absent or empty, the EditText keeps its
        // existing key listener.
        String digits = array.getString(6);
        if (digits != null && !digits.isEmpty()) {
            input.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    /**
     * 背景を設定。背景のcolorResIdが未定の場合は適用されない。
     */
    private void setBackgroundColor(TypedArray array) {
        // Tints this frame's background, not the EditText's; 0 means the attribute was not given.
        int colorResId = array.getResourceId(9, 0);
        if (colorResId != 0) {
            ImageUtil.tintViewBackground(getContext(), this, colorResId);
        }
    }

    /**
     * XMLで指定されたinputTypeと最大行数をEditTextに設定する。
     * それぞれ0の場合は適用されない。
     *
     * @param array XMLの属性値
     */
    private void setInputType(TypedArray array) {
        int inputTypeValue = array.getInteger(7, 0);
        int maxLines = array.getInteger(4, 0);
        // Zero is the default for a missing attribute, so in that case the layout's own inputType
        // stays.
        if (inputTypeValue != 0) {
            input.setInputType(inputTypeValue);
        }
        if (maxLines != 0) {
            input.setMaxLines(maxLines);
        }
    }

    /**
     * EditTextで入力する最大文字数を設定する。
     */
    private void setMaxLength(TypedArray array) {
        int maxLength = array.getInt(5, 0);
        if (maxLength > 0) {
            setMaxLength(maxLength);
        }
    }

    /**
     * EditTextの最小の縦幅を設定する。
     */
    private void setMinHeight(TypedArray array) {
        int minHeight = array.getDimensionPixelSize(3, 0);
        if (minHeight > 0) {
            input.setMinHeight(minHeight);
        }
    }

    /**
     * EditTextの文字サイズ・書体・文字色・文字の配置を設定する。
     */
    private void setTextAttrs(TypedArray array) {
        int textSize = array.getDimensionPixelSize(0, 0);
        if (textSize != 0) {
            // The size is already in pixels from getDimensionPixelSize, so it is set as PX to
            // avoid scaling it a second time.
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        String fontFamily = array.getString(10);
        int textStyle = array.getInteger(1, 0);
        // The typeface changes only if a family or a style is given; with a style such as bold but
        // no family, a null font is passed and the platform's default family is used in that
        // style.
        if (fontFamily != null || textStyle != 0) {
            Typeface font = fontFamily != null ?
                    FontCache.loadFont(getContext(), fontFamily) : null;
            input.setTypeface(font, textStyle);
        }
        // Zero is read as unset, so a fully transparent color cannot be chosen from XML.
        int textColor = array.getColor(2, 0);
        if (textColor != 0) {
            input.setTextColor(textColor);
        }
        // A missing attribute yields 0, which is View.TEXT_ALIGNMENT_INHERIT, and that value is
        // applied as is.
        Integer textAlignment =
                array.getInteger(8, 0);
        input.setTextAlignment(
                textAlignment != null ? textAlignment : View.TEXT_ALIGNMENT_VIEW_START
        );
    }

    private void setup(AttributeSet attrs) {

        /* コンポーネントの設定 */
        addView(View.inflate(getContext(), R.layout.input_text, null));
        // The layout is inflated just before this, so these lookups and the attribute helpers
        // below can find the EditText and the icon.
        input = (EditText) findViewById(R.id.txt_input);
        clearIcon = (QUANEFENAppIcon) findViewById(R.id.icon_input_clear);

        input.setOnTouchListener(new ListenerRegistry());
        input.setOnEditorActionListener(new TextInputEditorActionListener(this));
        input.setOnFocusChangeListener(new MarketItemFragment(this));
        input.addTextChangedListener(new TextInputWatcher(this));
        clearIcon.setOnClickListener(new RetryConnectionAction(this));

        /* XMLの属性値取得 */
        if (attrs == null) {
            // With no attribute set, only the listeners are set up.
            return;
        }

        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, com.quanefen.sight.R.styleable.TextInput, 0, 0);
        // The finally block recycles the pooled TypedArray even if a helper throws.
        try {
            setInputType(typedArray);
            // Digits are applied after the input type because setting an input type can replace
            // the key listener that limits the characters.
            setDigits(typedArray);
            setTextAttrs(typedArray);
            setMinHeight(typedArray);
            setMaxLength(typedArray);
            setBackgroundColor(typedArray);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * タッチ位置が当該コンポーネントの外であれば、内包するEditTextのフォーカスを取り消す。
     *
     * @param event タッチイベント
     */
    public final void clearFocusOutside(MotionEvent event) {

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int[] componentOffset = new int[2];

        getLocationOnScreen(componentOffset);
        int componentLeft = componentOffset[0];
        // The bounds are inclusive: a view at left 100 with width 200 spans to 300, so a touch at
        // x 300 keeps focus and one at 301 clears it.
        int componentRight = this.getWidth() + componentLeft;
        int componentTop = componentOffset[1];
        int componentBottom = this.getHeight() + componentTop;

        if (touchX < componentLeft || touchX > componentRight
                || touchY < componentTop || touchY > componentBottom) {
            // Only the EditText is cleared here, bypassing this class's clearFocus, so this call
            // does not hide the clear icon.
            this.input.clearFocus();
        }
    }

    @Override
    public final void clearFocus() {
        // The icon is hidden even when input clear is disabled, since hiding never needs the flag.
        clearIcon.setVisibility(View.GONE);
        input.clearFocus();
    }

    public String getText() {
        int maxLines = input.getMaxLines();
        if (maxLines == 1) {
            // Line breaks are folded into spaces for single-line fields, so pasted text of a, a
            // newline and b reads as a b.
            return input.getText().toString().replaceAll("\\n", " ");
        } else {
            return input.getText().toString();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        input.setEnabled(enabled);
        // Focusability follows the enabled state, so a disabled field cannot take focus by touch
        // or by keys.
        input.setFocusable(enabled);
        input.setFocusableInTouchMode(enabled);
    }

    public void setEnabledInputClear(boolean enabled) {
        inputClearEnabled = enabled;
        // Disabling also hides the icon at once; enabling shows nothing until a visibility request
        // arrives.
        if (!enabled) {
            clearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * EditTextのヒントを設定する。
     *
     * @param resId 文字列リソースID
     */
    public void setHint(int resId) {
        input.setHint(getContext().getString(resId));
    }

    /**
     * EditTextに最大文字数を設定するUtility。
     *
     * @param maxLength 最大文字数。0以下の場合は設定しない
     */
    public void setMaxLength(int maxLength) {
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setOnTextChangedListener(TextChangedListener listener) {
        textChangedListener = listener;
    }

    /**
     * フォーカスと同時に全選択を適用する。
     * 全選択が有効な場合はクリアアイコンを無効にして非表示にする。
     *
     * @param enabled trueの場合、フォーカス時に全選択する
     */
    public void setSelectAllOnFocus(boolean enabled) {
        input.setSelectAllOnFocus(enabled);
        // Select-all and the clear icon exclude each other: turning select-all off re-enables and
        // shows the icon, even after setEnabledInputClear(false).
        inputClearEnabled = !enabled;
        clearIcon.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    public void setSelection(int position) {
        input.setSelection(position);
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void setTextColor(int color) {
        input.setTextColor(color);
    }

    public void setTypeface(Typeface font) {
        input.setTypeface(font);
    }

    /**
     * Text入力用のリスナー。
     */
    public interface TextChangedListener {

        /**
         * @param text 入力した文字列
         */
        void onTextChanged(String text);

        void afterTextChanged(Editable s);
    }

}
