/*
 * Abstract base binding for a screen with a titled, scrolling body: a text input inside a rounded
 * container, a row, a frame, a footer and a submit button. An implementing binding finds these
 * views and passes them to the constructor. No observable fields are registered.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;

public abstract class FragmentEorzeaAlarmImportBinding extends ViewDataBinding {
  /**
   * Assigned in the static initializer rather than inline, so it is not a compile-time constant,
   * and other classes read its value at run time.
   */
  public static final int DEFAULT_VALUE;

  public final Button submitButton;

  public final RoundedCornersLinearLayout inputLayout;

  public final LinearLayout rowLayout;

  public final EditText inputText;

  public final FrameLayout frameLayout;

  public final LinearLayout footerLayout;

  public final NestedScrollView scrollView;

  public final QUANEFENTextView titleText;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * Positional view parameters filled by the implementing binding. rowLayout and footerLayout are
   * both LinearLayout, so swapping them compiles but binds the wrong views.
   */
  public FragmentEorzeaAlarmImportBinding(Object _bindingComponent, View _root,
      Button submitButton, RoundedCornersLinearLayout inputLayout, LinearLayout rowLayout,
      EditText inputText, FrameLayout frameLayout, LinearLayout footerLayout,
      NestedScrollView scrollView, QUANEFENTextView titleText) {
    // Zero local fields means no observables are registered and no field change can request a
    // rebind.
    super(_bindingComponent, _root, 0);
    this.submitButton = submitButton;
    this.inputLayout = inputLayout;
    this.rowLayout = rowLayout;
    this.inputText = inputText;
    this.frameLayout = frameLayout;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }
}
