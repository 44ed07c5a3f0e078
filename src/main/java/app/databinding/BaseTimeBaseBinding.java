package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Holds the base time text view and declares no bindable variables.
 */
public abstract class BaseTimeBaseBinding extends ViewDataBinding {
  public BaseTimeBaseBinding(Object _bindingComponent, View _root,
      QUANEFENTextView baseTime) {
    // The 0 means no observed local fields.
    super(_bindingComponent, _root, 0);
    this.baseTimeText = baseTime;
  }

  @NonNull
  public final QUANEFENTextView baseTimeText;

  public static final int NO_INDEX=0;
}
