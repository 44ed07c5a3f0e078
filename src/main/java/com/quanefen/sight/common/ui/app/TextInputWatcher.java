/*
 * Connects a text field's change callbacks to its owning TextInput. Each change shows or hides the
 * clear control, then passes the new text and the final Editable to the TextInput's optional
 * listener.
 */
package com.quanefen.sight.common.ui.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class TextInputWatcher implements TextWatcher {

    public final TextInput textInput;

    public TextInputWatcher(TextInput textInput) {
        this.textInput = textInput;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        final boolean textEmpty = charSequence.length() == 0;

        // Empty text hides the clear control with GONE, so it takes no layout space. Any character
        // shows it again.
        if (textEmpty) {
            TextInput.setClearVisibility(textInput, View.GONE);
        } else {
            TextInput.setClearVisibility(textInput, View.VISIBLE);
        }

        if (textInput.textChangedListener == null) {
            return;
        }

        textInput.textChangedListener.onTextChanged(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Detach while notifying so edits made by the listener do not re-trigger this watcher
        textInput.input.removeTextChangedListener(this);

        if (textInput.textChangedListener == null) {
            // Re-adding here matters because the watcher was removed above. Returning without it
            // would stop all later change handling.
            textInput.input.addTextChangedListener(this);
            return;
        }

        textInput.textChangedListener.afterTextChanged(editable);

        textInput.input.addTextChangedListener(this);
    }
}
