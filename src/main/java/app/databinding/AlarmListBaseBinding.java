/*
 * Holds typed, non-null references to the alarm list screen's views so callers can reach them
 * directly, with every field set once by a concrete subclass's constructor from the inflated
 * hierarchy. The static inflate builds the layout with no parent and returns whatever binding the
 * data binding mapper creates for it, so the caller must attach the root view itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersFrameLayout;
import com.quanefen.sight.common.ui.app.Warning;

public abstract class AlarmListBaseBinding extends ViewDataBinding {
  public AlarmListBaseBinding(Object _bindingComponent, View _root,
      RoundedCornersFrameLayout filterView, Button btnAlarmOff, Button btnAlarmOn,
      QUANEFENAppIcon icon, RecyclerView alarmList, RecyclerView basetimeFilterList,
      RecyclerView categoryFilterList, QUANEFENTextView alarmCount, Warning warning) {
    // The 0 is the count of observable local fields, so the library registers no field listeners
    // for this binding.
    super(_bindingComponent, _root, 0);
    this.filterView = filterView;
    this.allOffButton = btnAlarmOff;
    this.allOnButton = btnAlarmOn;
    this.clearFilterIcon = icon;
    this.alarmList = alarmList;
    this.basetimeFilterList = basetimeFilterList;
    this.categoryFilterList = categoryFilterList;
    this.alarmCountText = alarmCount;
    this.warningView = warning;
  }

  @NonNull
  public final RoundedCornersFrameLayout filterView;

  @NonNull
  public final Button allOffButton;

  @NonNull
  public final Button allOnButton;

  @NonNull
  public final QUANEFENAppIcon clearFilterIcon;

  @NonNull
  public final RecyclerView alarmList;

  @NonNull
  public final RecyclerView basetimeFilterList;

  @NonNull
  public final RecyclerView categoryFilterList;

  @NonNull
  public final QUANEFENTextView alarmCountText;

  @NonNull
  public final Warning warningView;

  public static final int NO_SELECTION=0;

  /** Inflates activity_eorzea_alarm through the data binding mapper. */
  public static AlarmListBaseBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the returned root detached, and the generic
    // result is cast to this abstract type.
    return DataBindingUtil.inflate(inflater, R.layout.activity_eorzea_alarm, null, false);
  }
}
