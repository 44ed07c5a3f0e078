/*
 * A message entry bar: it inflates the input layout, gives the edit field a cached font and a
 * focus listener bound to this area, and routes send-button clicks through a ClickDispatcher. An
 * InputMessageHandler is placed at the front of that dispatcher's listener list. Separate layouts
 * hold the invalid-state message and the input row.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import app.media.ClickDispatcher;
import app.media.FontCache;
import app.ui2.InputFocusListener;
import app.ui2.InputMessageHandler;

public class MessageInputArea extends LinearLayout {
    public LinearLayout invalidLayout;
    public TextView invalidText;

    public LinearLayout inputLayout;

    public OnFocusChangeListener focusChangeListener;
    /**
     * The send button's click listener; further listeners can be added to its list.
     */
    public ClickDispatcher sender;

    public MessageInputArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.input_message_area, this);
        this.invalidLayout = this.findViewById(R.id.layout_invalid);
        this.invalidText = this.findViewById(R.id.txt_invalid);

        this.inputLayout = this.findViewById(R.id.layout_input);

        final QUANEFENAppIcon sendBtn = this.findViewById(R.id.btn_send_message);

        final EditText editText = this.findViewById(R.id.txt_input_message);
        editText.setOnFocusChangeListener(new InputFocusListener(this));

        Typeface typeface = FontCache.loadFont(this.getContext(), this.getContext().getString(R.string.font_axis));
        editText.setTypeface(typeface);

        this.sender = new ClickDispatcher();
        sendBtn.setOnClickListener(this.sender);
        InputMessageHandler handler = new InputMessageHandler();
        // Inserted at index 0, ahead of any entries already in the list.
        this.sender.listeners.add(0, handler);
    }

    /**
     * The listener is only stored in focusChangeListener and not passed to View, so this layout's
     * own focus changes never call it.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusListener) {
        this.focusChangeListener = onFocusListener;
    }
}
