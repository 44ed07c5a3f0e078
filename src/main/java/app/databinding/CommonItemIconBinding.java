package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import app.icon.ItemIcon;
import app.image.ImageUtil;

/**
 * The common_item_icon layout's binding (CommonItemIcon inflates it): the icon image, the stack
 * amount, the label and the marked / satisfied / highlighted marks of the bound ItemIconState.
 */
public final class CommonItemIconBinding extends StainSelectBinding {
    private static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(R.id.icon_item, 1);
        viewIndexes.put(R.id.img_item, 2);
        viewIndexes.put(R.id.img_item_mark, 3);
        viewIndexes.put(R.id.img_item_highlight, 4);
        viewIndexes.put(R.id.text_item_count, 5);
        viewIndexes.put(R.id.txt_item_label, 6);
    }

    // 0x1 stains, 0x2 invalidateAll
    private long dirtyFlags = -1L;

    public CommonItemIconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexes));
    }

    private CommonItemIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (QUANEFENAppIcon) bindings[1], null, null, (ImageView) bindings[2],
                (ImageView) bindings[3], (ImageView) bindings[4], (QUANEFENTextView) bindings[5], (TextView) bindings[6]);
        ((FrameLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setStainList(@Nullable ObservableField<ItemIcon.ItemIconState> stainList) {
        updateRegistration(0, stainList);
        this.stains = stainList;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // CommonItemIcon assigns the field itself, so the observable is registered here too.
        updateRegistration(0, stains);
        ItemIcon.ItemIconState state = stains == null ? null : stains.get();
        if (state == null) return;
        ImageUtil.Companion.loadImage(image1, state.getImageUrl(), R.drawable.common_null);
        text.setText(state.getAmountText());
        text.setVisibility(state.getAmountText() == null ? View.GONE : View.VISIBLE);
        label.setText(state.getLabel());
        label.setVisibility(state.getLabel() == null ? View.GONE : View.VISIBLE);
        image2.setVisibility(state.getMarked() ? View.VISIBLE : View.GONE);
        image3.setVisibility(state.getHighlighted() ? View.VISIBLE : View.GONE);
        icon.setVisibility(state.getSatisfied() ? View.VISIBLE : View.GONE);
    }
}
