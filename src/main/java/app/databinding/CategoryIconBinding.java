/*
 * Holds a final reference to the single image view of a category icon layout and tracks no
 * observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class CategoryIconBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final ImageView iconImage;

  static {
    DEFAULT_VALUE = 0;
  }

  public CategoryIconBinding(Object _bindingComponent, View _root,
      ImageView iconImage) {
    super(_bindingComponent, _root, 0);
    this.iconImage = iconImage;
  }
}
