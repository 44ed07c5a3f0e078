/*
 * Avoids redundant TextView updates by comparing the new string with the view's current text
 * before calling setText.
 */
package ui.text;

import android.text.Spanned;
import android.widget.TextView;

public final class TextViewHelper {

    // Sets the text only when it differs from what the view already shows.
    public static void setTextIfChanged(TextView view, String text) {
        final CharSequence current = view.getText();
        if (text == current) {
            return;
        }
        // A null string counts as equal to empty text, so it does not clear a view that is already
        // empty.
        if (text == null && current.length() == 0) {
            return;
        }
        if ((Object) text instanceof Spanned) {
            if (text.equals(current)) {
                return;
            }
        } else {
            boolean changed;
            if ((text == null) != (current == null)) {
                changed = true;
            } else if (text == null) {
                changed = false;
            } else if (text.length() != current.length()) {
                changed = true;
            } else {
                changed = false;
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) != current.charAt(i)) {
                        changed = true;
                        break;
                    }
                }
            }
            if (!changed) {
                return;
            }
        }
        view.setText(text);
    }
}
