/*
 * Abstract base holding a text view and a frame layout that a subclass passes in; it observes no
 * local fields, so it passes 0 to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleFrameBinding extends ViewDataBinding {

    public final TextView text;
    public final FrameLayout frame;

    public SimpleFrameBinding(Object bindingComponent, View root, TextView text,
            FrameLayout frame) {
        super(bindingComponent, root, 0);
        this.text = text;
        this.frame = frame;
    }

    public static final int bindingId = 0;
}
