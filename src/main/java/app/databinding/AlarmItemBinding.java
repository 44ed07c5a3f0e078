/*
 * Holds final references to the nine views of one alarm list row, which a subclass hands in after
 * it maps the inflated row. The static inflate method creates such a binding for a given parent,
 * and the binding tracks no observable fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

public abstract class AlarmItemBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final ImageView categoryIcon;

  public final QUANEFENAppIcon cautionIcon;

  public final QUANEFENAppIcon repeatIcon;

  public final Switch alarmSwitch;

  public final QUANEFENTextView ampmText;

  public final QUANEFENTextView nameText;

  public final TextView reminderText;

  public final QUANEFENTextView timeText;

  public final QUANEFENTextView timezoneText;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The nine views must arrive in this order. ampmText, nameText, timeText and timezoneText share
   * one type, so a swapped argument would compile and bind the wrong view.
   */
  public AlarmItemBinding(Object _bindingComponent, View _root,
      ImageView categoryIcon, QUANEFENAppIcon cautionIcon, QUANEFENAppIcon repeatIcon,
      Switch alarmSwitch, QUANEFENTextView ampmText, QUANEFENTextView nameText,
      TextView reminderText, QUANEFENTextView timeText, QUANEFENTextView timezoneText) {
    super(_bindingComponent, _root, 0);
    this.categoryIcon = categoryIcon;
    this.cautionIcon = cautionIcon;
    this.repeatIcon = repeatIcon;
    this.alarmSwitch = alarmSwitch;
    this.ampmText = ampmText;
    this.nameText = nameText;
    this.reminderText = reminderText;
    this.timeText = timeText;
    this.timezoneText = timezoneText;
  }

    /** Inflates one alarm row through the data binding mapper. */
    public static AlarmItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With a non-null parent and attachToParent false, the row takes its layout params from
        // the parent but is not added to it. Passing true adds it at once.
        return DataBindingUtil.inflate(inflater, R.layout.row_eorzea_alarm, parent, attachToParent);
    }
}
