/*
 * Holds final references to eight views of an alarm list layout, passed in by the constructor in a
 * fixed order. The class has no inflate method and is abstract, so instances come from a subclass
 * built on an already inflated root.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;

public abstract class AlarmListBinding2 extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final LinearLayout exportButton;

  public final RoundedCornersLinearLayout lodestoneButton;

  public final ConstraintLayout rootLayout;

  public final EditText commandEditText;

  public final FrameLayout footerLayout;

  public final LinearLayout listLayout;

  public final NestedScrollView scrollView;

  public final QUANEFENTextView alarmCountText;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The subclass passes slot 0 into rootLayout. exportButton and listLayout are both LinearLayout,
   * so swapping those two arguments would compile unnoticed.
   */
  public AlarmListBinding2(Object _bindingComponent, View _root,
      LinearLayout exportButton, RoundedCornersLinearLayout lodestoneButton,
      ConstraintLayout rootLayout, EditText commandEditText, FrameLayout footerLayout,
      LinearLayout listLayout, NestedScrollView scrollView, QUANEFENTextView alarmCountText) {
    super(_bindingComponent, _root, 0);
    this.exportButton = exportButton;
    this.lodestoneButton = lodestoneButton;
    this.rootLayout = rootLayout;
    this.commandEditText = commandEditText;
    this.footerLayout = footerLayout;
    this.listLayout = listLayout;
    this.scrollView = scrollView;
    this.alarmCountText = alarmCountText;
  }
}
