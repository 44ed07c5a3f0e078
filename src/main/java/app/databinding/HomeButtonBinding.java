/*
 * Binding for a home button made of a label, a widget view and an included delete-button layout.
 * Two nullable Boolean variables drive it. Setters mark dirty bits and request a rebind.
 * executeBindings then shows the delete button only when isSelected is true, and shows the label
 * when either selectionMode or isSelected is true. invalidateAll and hasPendingBindings also pass
 * through to the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class HomeButtonBinding extends BaseHomeButtonBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The four include slots match the four binding slots. The include is placed under slot 0
        // and its binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"home_button_delete"}, new int[] {2}, new int[] {R.layout.home_button_delete});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_widget, 3);
    }

    public HomeButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , ((HomeButtonDeleteBinding) bindings[2])
            , ((QUANEFENTextView) bindings[1])
        );
        // link the included delete button binding to this one
        if (this.deleteButton != null) {
            // Registers the included binding as contained by this one, so its binding work runs as
            // part of this binding's passes.
            setContainedBinding(this.deleteButton);
        }
        ((FrameLayout) bindings[0]).setTag(null);
        this.label.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 is the catch-all bit. It lies inside both masks 0xe and 0xc, so every derived
            // visibility is recomputed.
            mDirtyFlags = 0x8L;
        }
        this.deleteButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.deleteButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 14 is selectionMode and id 5 is isSelected; any other id returns false. The
        // cast throws if the value is not a Boolean.
        if (variableId == 14) {
            setSelectionMode((Boolean) variable);
        } else if (variableId == 5) {
            setIsSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included deleteButton binding. A change with field id 0 sets
            // bit 0x1 and reports that it was handled.
            case 0 :
                return onChangeDeleteButton((HomeButtonDeleteBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeDeleteButton(HomeButtonDeleteBinding deleteButton, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setSelectionMode(@Nullable Boolean SecondaryFlag) {
        this.mSelectionMode = SecondaryFlag;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0xe, so only the label visibility is recomputed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final void setIsSelected(@Nullable Boolean PrimaryFlag) {
        this.mIsSelected = PrimaryFlag;
        synchronized(this) {
            // Bit 0x4 falls in both masks 0xe and 0xc, so both the label and the delete visibility
            // are recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter called during this pass
            // marks new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean secondary = mSelectionMode;
        Boolean primary = mIsSelected;
        boolean secondaryValue = false;
        boolean primaryValue = false;
        int deleteVisibility = 0;
        int textVisibility = 0;

        if ((dirtyFlags & 0xeL) != 0) {
            // read secondaryFlag
            secondaryValue = ViewDataBinding.safeUnbox(secondary);
            if (secondaryValue) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read primaryFlag
            primaryValue = ViewDataBinding.safeUnbox(primary);
            if (primaryValue) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            // read primaryFlag ? VISIBLE : GONE
            deleteVisibility = primaryValue ? View.VISIBLE : View.GONE;
        }
        // isSelected is read here only when selectionMode is false, because a true selectionMode
        // already makes the OR true. Example: dirty 0x2, selectionMode false, isSelected true. The
        // 0xe branch sets 0x40, the 0xc branch is skipped, this branch reads true, and the label
        // becomes VISIBLE while the delete button is left as it was.
        if ((dirtyFlags & 0x40L) != 0) {
            // primaryFlag is needed when secondaryFlag is false
            primaryValue = ViewDataBinding.safeUnbox(primary);
            if ((dirtyFlags & 0xcL) != 0) {
                if (primaryValue) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // read secondaryFlag || primaryFlag
            final boolean anyFlag = secondaryValue || primaryValue;
            if (anyFlag) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            // VISIBLE when either flag is true, otherwise GONE.
            textVisibility = anyFlag ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            // btnDelete belongs to the included layout, and its visibility is set from this
            // binding.
            this.deleteButton.btnDelete.setVisibility(deleteVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.label.setVisibility(textVisibility);
        }
        // Runs any pending bindings of the included delete layout after this binding's own views
        // are updated.
        executeBindingsOn(this.deleteButton);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deleteButton
        flag 1 (0x2L): secondaryFlag
        flag 2 (0x4L): primaryFlag
        flag 3 (0x8L): null
    flag mapping end*/
}
