/*
 * Binds common_item_icon to an ItemIconState held in the stains field inherited from
 * StainSelectBinding. No listener is registered on that field. Instead, shown keeps the state that
 * was last drawn, and hasPendingBindings compares it by reference with the field's current value.
 * A new state in the field therefore counts as pending until executeBindings draws it.
 * invalidateAll and setStainList set the dirty flag and request a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;
import com.squareup.picasso.Picasso;

import app.icon.ItemIcon;

/**
 * The binding of common_item_icon: shows the ItemIconState held in stains (the image, the HQ and
 * marked signs, the amount and the label). CommonItemIcon sets a new state and then executes the
 * pending bindings, so a state other than the one last shown counts as pending.
 */
public final class CommonItemIconBinding extends StainSelectBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so
   * the ids use slots 1 to 5 and the total passed is 6.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.img_item_icon, 1);
    viewIndexes.put(R.id.img_item_hq, 2);
    viewIndexes.put(R.id.img_item_marked, 3);
    viewIndexes.put(R.id.txt_item_amount, 4);
    viewIndexes.put(R.id.txt_item_label, 5);
  }

  /**
   * Compared by reference, so a new state object that is equal in value still counts as pending.
   */
  private ItemIcon.ItemIconState shown;

  public CommonItemIconBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIndexes));
  }

  private CommonItemIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, null, null, null, (ImageView) bindings[1], (ImageView) bindings[2],
        (ImageView) bindings[3], (QUANEFENTextView) bindings[4], (TextView) bindings[5]);
    ((FrameLayout) bindings[0]).setTag(null);
    // Stores this binding on the root under the data binding tag, so a binding lookup on the root
    // view returns this instance.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Marks the binding dirty, so the first pass draws whatever the field holds.
    invalidateAll();
  }

  @Override
  public void setStainList(ObservableField<ItemIcon.ItemIconState> stainList) {
    this.stains = stainList;
    // Replacing the field does not compare states; the dirty flag alone makes the next pass redraw
    // from the new field.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Any nonzero value makes hasPendingBindings return true until executeBindings clears it.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // Example: shown is state A and the field now holds B; the flags are 0 but B != A, so this
      // returns true, and after executeBindings shown is B and it returns false.
      return dirtyFlags != 0 || (stains != null && stains.get() != shown);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts every id and stores nothing; a state reaches the views only through setStainList.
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
    ItemIcon.ItemIconState state = stains == null ? null : stains.get();
    // Recorded even when null, so an empty field is not pending again until its value changes.
    shown = state;
    if (state == null) {
      // With no state, the views keep whatever they showed last.
      return;
    }
    if (state.getImageUrl() != null && !state.getImageUrl().isEmpty()) {
      Picasso.get().load(state.getImageUrl()).into(image1);
    } else {
      // Clears the image for a null or empty URL, so a reused icon does not keep its previous
      // picture.
      image1.setImageDrawable(null);
    }
    // GONE removes the HQ and marked signs from the layout rather than leaving blank space.
    image2.setVisibility(state.getHighlighted() ? View.VISIBLE : View.GONE);
    image3.setVisibility(state.getMarked() ? View.VISIBLE : View.GONE);
    text.setText(state.getAmountText());
    label.setText(state.getLabel());
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
