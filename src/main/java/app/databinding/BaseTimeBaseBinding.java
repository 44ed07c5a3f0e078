/*
 * Exposes the single text view of a base-time filter row as a non-null field, set once by a
 * concrete subclass's constructor. The static inflate builds the row layout, attaching it to the
 * given parent only if asked, and returns the binding the data binding mapper creates for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;

public abstract class BaseTimeBaseBinding extends ViewDataBinding {
  public BaseTimeBaseBinding(Object _bindingComponent, View _root,
      QUANEFENTextView baseTime) {
    super(_bindingComponent, _root, 0);
    this.baseTimeText = baseTime;
  }

  @NonNull
  public final QUANEFENTextView baseTimeText;

  public static final int NO_INDEX=0;

  /** Inflates one base-time filter row through the data binding mapper. */
  public static BaseTimeBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.row_eorzea_alarm_base_time_filter, parent, attachToParent);
  }
}
