/*
 * Holds final references to a RecyclerView and two AppCompatSpinner views, passed in by the
 * constructor in a fixed order, with no observable fields tracked.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CategoryPickerBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final RecyclerView list;

  public final AppCompatSpinner spinner;

  public final AppCompatSpinner filterSpinner;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * spinner and filterSpinner share one type, so swapping those arguments would compile and bind
   * each to the wrong view.
   */
  public CategoryPickerBinding(Object _bindingComponent, View _root,
      RecyclerView list, AppCompatSpinner spinner, AppCompatSpinner filterSpinner) {
    super(_bindingComponent, _root, 0);
    this.list = list;
    this.spinner = spinner;
    this.filterSpinner = filterSpinner;
  }
}
