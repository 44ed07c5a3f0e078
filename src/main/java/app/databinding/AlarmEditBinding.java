/*
 * Holds typed, final references to the views of the alarm editing layout, so callers reach each
 * view without looking it up. The static inflate method asks DataBindingUtil to inflate that
 * layout, and the library then builds a concrete subclass. That subclass maps the inflated views
 * and passes them to the constructor here in a fixed parameter order. Once constructed, the
 * references never change, and this class checks none of them for null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import com.quanefen.sight.common.ui.app.ExpandableGridView;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.quanefen.sight.common.ui.app.TextInput;

public abstract class AlarmEditBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final Switch activeSwitch;

  public final RoundedCornersLinearLayout deleteLayout;

  public final Button saveButton;

  public final ExpandableGridView categoryGrid;

  public final ImageView categoryImage;

  public final Switch repeatSwitch;

  public final NestedScrollView scrollView;

  public final LinearLayout categorySelector;

  public final LinearLayout soundSelector;

  public final Spinner minutesBeforeSpinner;

  public final QUANEFENTextView ampmText;

  public final TextView serverTimeWarningText;

  public final QUANEFENTextView alarmTimeText;

  public final QUANEFENTextView baseTimeEtText;

  public final QUANEFENTextView baseTimeLtText;

  public final QUANEFENTextView baseTimeStText;

  public final QUANEFENTextView categoryNameText;

  public final QUANEFENTextView debugText;

  public final TextInput descriptionInput;

  public final QUANEFENTextView repeatTypeText;

  public final TextView soundNameText;

  public final RoundedCornersLinearLayout serverTimeWarningLayout;

  public final RoundedCornersLinearLayout alarmTimeLayout;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The parameter order must match the order in which the subclass passes its mapped views.
   * Several parameters share a type, such as the two Switch parameters or the many
   * QUANEFENTextView ones, so a swap between them would still compile and would silently bind the
   * wrong view.
   */
  public AlarmEditBinding(Object _bindingComponent, View _root,
      Switch activeSwitch, RoundedCornersLinearLayout deleteLayout, Button saveButton,
      ExpandableGridView categoryGrid, ImageView categoryImage, Switch repeatSwitch,
      NestedScrollView scrollView, LinearLayout categorySelector, LinearLayout soundSelector,
      Spinner minutesBeforeSpinner, QUANEFENTextView ampmText, TextView serverTimeWarningText,
      QUANEFENTextView alarmTimeText, QUANEFENTextView baseTimeEtText, QUANEFENTextView baseTimeLtText,
      QUANEFENTextView baseTimeStText, QUANEFENTextView categoryNameText, QUANEFENTextView debugText,
      TextInput descriptionInput, QUANEFENTextView repeatTypeText, TextView soundNameText,
      RoundedCornersLinearLayout serverTimeWarningLayout,
      RoundedCornersLinearLayout alarmTimeLayout) {
    // The third argument is the number of observable local fields this binding tracks. A value of
    // 0 means no field change can schedule a rebind, which matches AlarmEditBindingImpl, whose
    // onFieldChange returns false.
    super(_bindingComponent, _root, 0);
    this.activeSwitch = activeSwitch;
    this.deleteLayout = deleteLayout;
    this.saveButton = saveButton;
    this.categoryGrid = categoryGrid;
    this.categoryImage = categoryImage;
    this.repeatSwitch = repeatSwitch;
    this.scrollView = scrollView;
    this.categorySelector = categorySelector;
    this.soundSelector = soundSelector;
    this.minutesBeforeSpinner = minutesBeforeSpinner;
    this.ampmText = ampmText;
    this.serverTimeWarningText = serverTimeWarningText;
    this.alarmTimeText = alarmTimeText;
    this.baseTimeEtText = baseTimeEtText;
    this.baseTimeLtText = baseTimeLtText;
    this.baseTimeStText = baseTimeStText;
    this.categoryNameText = categoryNameText;
    this.debugText = debugText;
    this.descriptionInput = descriptionInput;
    this.repeatTypeText = repeatTypeText;
    this.soundNameText = soundNameText;
    this.serverTimeWarningLayout = serverTimeWarningLayout;
    this.alarmTimeLayout = alarmTimeLayout;
  }

  /** Inflates activity_eorzea_alarm_setting through the data binding mapper. */
  public static AlarmEditBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToParent false, the returned root is in no view hierarchy, so
    // the caller must add getRoot() itself. The generic result is cast to AlarmEditBinding at this
    // return.
    return DataBindingUtil.inflate(inflater, R.layout.activity_eorzea_alarm_setting, null, false);
  }
}
