/*
 * Builds the alarm editing binding from a root that is already inflated. mapBindings walks the
 * root and fills a 27-slot array using the id-to-slot table, and the private constructor casts
 * selected slots into the parent's fields. It then tags the root with this binding and calls
 * invalidateAll, which sets bit 0 of dirtyFlags and requests a rebind. executeBindings only clears
 * the flags, so a binding pass changes no view.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.ExpandableGridView;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.quanefen.sight.common.ui.app.TextInput;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class AlarmEditBindingImpl extends AlarmEditBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 holds the layout
   * root, which is cast to LinearLayout below, so the ids here start at 1.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.scroll_view,1);
    viewIndexes.put(R.id.active_switch,2);
    viewIndexes.put(R.id.view_alarm_server_time_warning,3);
    viewIndexes.put(R.id.txt_alarm_server_time_warning,4);
    viewIndexes.put(R.id.view_alarm_time,5);
    viewIndexes.put(R.id.txt_alarm_time,6);
    viewIndexes.put(R.id.txt_alarm_ampm,7);
    viewIndexes.put(R.id.txt_base_time_et,8);
    viewIndexes.put(R.id.txt_base_time_lt,9);
    viewIndexes.put(R.id.txt_base_time_st,10);
    viewIndexes.put(R.id.txt_debug,11);
    viewIndexes.put(R.id.selector_minutes_before,12);
    viewIndexes.put(R.id.spinner_minutes_before,13);
    viewIndexes.put(R.id.txt_repeat_type,14);
    viewIndexes.put(R.id.repeat_switch,15);
    viewIndexes.put(R.id.selector_sound,16);
    viewIndexes.put(R.id.txt_sound_name,17);
    viewIndexes.put(R.id.selector_name,18);
    viewIndexes.put(R.id.txt_input_description,19);
    viewIndexes.put(R.id.selector_category,20);
    viewIndexes.put(R.id.img_category,21);
    viewIndexes.put(R.id.txt_category_name,22);
    viewIndexes.put(R.id.icon_display_category,23);
    viewIndexes.put(R.id.grid_category,24);
    viewIndexes.put(R.id.btn_delete,25);
    viewIndexes.put(R.id.btn_save,26);
  }

  public AlarmEditBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 27 is one more than the highest slot in viewIndexes (26), so every mapped index fits. Adding
    // an id at slot 27 would need this count raised as well.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, null, viewIndexes));
  }

  private AlarmEditBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match the real view class in that slot, or a ClassCastException is thrown
    // during construction. For example, slot 2 holds active_switch and becomes activeSwitch, while
    // slot 25 (btn_delete) becomes deleteLayout.
    super(bindingComponent, root, (Switch) bindings[2], (RoundedCornersLinearLayout) bindings[25], (Button) bindings[26], (ExpandableGridView) bindings[24], (ImageView) bindings[21], (Switch) bindings[15], (NestedScrollView) bindings[1], (LinearLayout) bindings[20], (LinearLayout) bindings[16], (Spinner) bindings[13], (QUANEFENTextView) bindings[7], (TextView) bindings[4], (QUANEFENTextView) bindings[6], (QUANEFENTextView) bindings[8], (QUANEFENTextView) bindings[9], (QUANEFENTextView) bindings[10], (QUANEFENTextView) bindings[22], (QUANEFENTextView) bindings[11], (TextInput) bindings[19], (QUANEFENTextView) bindings[14], (TextView) bindings[17], (RoundedCornersLinearLayout) bindings[3], (RoundedCornersLinearLayout) bindings[5]);
    ((LinearLayout) bindings[0]).setTag(null);
    // Storing this under the dataBinding tag lets the library find the binding from the root view
    // later.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Called last, so every field is assigned before a rebind is requested.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Set under the same lock that hasPendingBindings() and executeBindings() take. requestRebind() is then called after the lock is
        // released.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts, so this is true from construction until executeBindings() runs.
      return dirtyFlags != 0;
    }
  }
    /**
     * Returns true for any id and never stores the value, so setting a variable has no effect on
     * the views.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }


  /**
   * The parent passes a local field count of 0, so no observable field is registered here and this
   * can never lead to a rebind.
   */
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * No view property is written; the pass only consumes the pending flag that invalidateAll set.
   */
  @Override
  protected final void executeBindings() {
    synchronized(this) {
      // Clears every bit. hasPendingBindings() then returns false until invalidateAll() runs again.
      dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
