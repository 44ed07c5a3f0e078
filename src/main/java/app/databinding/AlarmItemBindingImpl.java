/*
 * Creates the alarm row binding from an inflated row. mapBindings fills a 13-slot array by view
 * id, and the private constructor casts nine of those slots into the parent's fields. It then tags
 * the root with this binding and marks it dirty. A binding pass only clears dirtyFlags, so no view
 * changes during a pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class AlarmItemBindingImpl extends AlarmItemBinding {
  /**
   * Slots 1 to 12 come from view ids. Slot 0 is the FrameLayout root, which is cast below.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.icon_alarm_repeat,1);
    viewIndexes.put(R.id.txt_alarm_timezone,2);
    viewIndexes.put(R.id.txt_alarm_time,3);
    viewIndexes.put(R.id.txt_alarm_ampm,4);
    viewIndexes.put(R.id.txt_alarm_reminder,5);
    viewIndexes.put(R.id.view_switch_alarm,6);
    viewIndexes.put(R.id.switch_alarm,7);
    viewIndexes.put(R.id.icon_alarm_caution,8);
    viewIndexes.put(R.id.icon_alarm_link,9);
    viewIndexes.put(R.id.view_alarm_info,10);
    viewIndexes.put(R.id.icon_alarm_category,11);
    viewIndexes.put(R.id.txt_alarm_name,12);
  }

  public AlarmItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 13 slots cover indexes 0 to 12, so a new id past 12 needs this count raised.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIndexes));
  }

  private AlarmItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from field order: for example, cautionIcon takes slot 8 and repeatIcon
    // takes slot 1. Both this call and viewIndexes must therefore be edited together.
    super(bindingComponent, root, (ImageView) bindings[11], (QUANEFENAppIcon) bindings[8], (QUANEFENAppIcon) bindings[1], (Switch) bindings[7], (QUANEFENTextView) bindings[4], (QUANEFENTextView) bindings[12], (TextView) bindings[5], (QUANEFENTextView) bindings[3], (QUANEFENTextView) bindings[2]);
    ((FrameLayout) bindings[0]).setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is set. requestRebind() runs after the lock is released, so it is never called while
        // holding this monitor.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Reads dirtyFlags under the same lock that invalidateAll and executeBindings take, so it sees a
   * consistent value.
   */
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  /** The layout declares no variables, so there is none to set. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  /**
   * Always false, because the parent passes 0 local fields and none is registered.
   */
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
