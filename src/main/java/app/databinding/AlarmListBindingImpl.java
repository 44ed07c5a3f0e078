/*
 * Builds the alarm list binding from an inflated root. It maps views into a 9-slot array and casts
 * them into the parent's fields, then tags the root with this binding and requests one pass. That
 * pass only resets dirtyFlags.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class AlarmListBindingImpl extends AlarmListBinding2 {
  /**
   * Ids fill slots 2 to 8. Slots 0 and 1 have no id entry here, yet they are read below as
   * rootLayout and listLayout.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.txt_title,2);
    viewIndexes.put(R.id.scroll_view,3);
    viewIndexes.put(R.id.txt_alarm_count,4);
    viewIndexes.put(R.id.edit_text_command,5);
    viewIndexes.put(R.id.btn_export,6);
    viewIndexes.put(R.id.btn_lodestone,7);
    viewIndexes.put(R.id.footer,8);
  }

  public AlarmListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 9 slots cover indexes 0 to 8, the highest being footer at 8.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIndexes));
  }

  private AlarmListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // rootLayout and listLayout come from slots 0 and 1, and both have their tags cleared next.
    super(bindingComponent, root, (LinearLayout) bindings[6], (RoundedCornersLinearLayout) bindings[7], (ConstraintLayout) bindings[0], (EditText) bindings[5], (FrameLayout) bindings[8], (LinearLayout) bindings[1], (NestedScrollView) bindings[3], (QUANEFENTextView) bindings[4]);
    rootLayout.setTag(null);
    listLayout.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }
    /**
     * Accepts any id and stores nothing, so no variable reaches the views.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }


  /**
   * No observable field is registered, so a field change never triggers a rebind.
   */
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Clearing the flags under the lock is the whole pass; no view is updated.
   */
  @Override
  protected final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
