package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class LodestoneHeaderBindingImpl extends LodestoneHeaderBinding {
  /**
   * Slots 1 to 4 come from these ids and slot 0 is the root, so mapBindings below asks for 5
   * entries.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.view_lodestone_header,1);
    viewIndexes.put(R.id.btn_header_close,2);
    viewIndexes.put(R.id.btn_header_link,3);
    viewIndexes.put(R.id.web_view,4);
  }

  public LodestoneHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIndexes));
  }

  private LodestoneHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Only slots 2 to 4 reach fields. The casts must match the view classes in the layout.
    super(bindingComponent, root, (QUANEFENAppIcon) bindings[2], (QUANEFENAppIcon) bindings[3], (CommonEmbeddedWebView) bindings[4]);
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // The field initializer has already set all 64 flag bits by the time this runs, and invalidateAll()
    // narrows them to 1.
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
      // True while any bit is set, which is the case from construction until executeBindings().
      return dirtyFlags != 0;
    }
  }

  /** The layout declares no variables, so there is none to set. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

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
