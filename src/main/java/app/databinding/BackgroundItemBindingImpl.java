/*
 * Binds a background-category row to a WallpaperCategoryData. setViewModel, or a change in the
 * model's isSelected LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings
 * later snapshots and clears those bits, reads the model and sets the visibility of the three
 * icons. The first two icons depend on the unlocked and isMyCharacter values and are refreshed
 * only on a new model or a full invalidation, while the third tracks isSelected. All access to
 * mDirtyFlags is under the object's lock, so a change arriving mid-pass lands in the next pass.
 */
package app.databinding;

import androidx.annotation.Nullable;

import app.listeners.WallpaperCategoryData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class BackgroundItemBindingImpl extends BackgroundItemBinding {
    /**
     * Maps layout ids to slots of the binding array. Slots 0 to 3 are absent here, so mapBindings
     * locates them through their binding tags instead.
     */
    public static final SparseIntArray VIEW_ID_MAP;
    /* flag mapping
        flag 0 (0x1L): viewModel.isSelected
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
    public long mDirtyFlags = -1L;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.txt_background_category_name, 4);
        VIEW_ID_MAP.put(R.id.txt_selected_background_name, 5);
        VIEW_ID_MAP.put(R.id.divider, 6);
    }

    public BackgroundItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_ID_MAP));
    }

    private BackgroundItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] viewIds) {
        // Slots are crossed: firstIcon takes slot 3, secondIcon slot 2 and thirdIcon slot 1.
        super(bindingComponent, root, (QUANEFENAppIcon) viewIds[3], (QUANEFENAppIcon) viewIds[2], (QUANEFENAppIcon) viewIds[1], (QUANEFENTextView) viewIds[4], (TextView) viewIds[5]);
        View divider = (View) viewIds[6];
        firstIcon.setTag(null);
        secondIcon.setTag(null);
        thirdIcon.setTag(null);
        ((ConstraintLayout) viewIds[0]).setTag(null);
        // Storing the binding on the root under the dataBinding id lets DataBindingUtil.getBinding
        // find it later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Schedules the first full pass, so the icons get a visibility even before any view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 lies inside both the 0x6 and 0x7 masks, so the next
            // pass recomputes every icon.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 routes to setViewModel. Any other id returns false, telling the caller this binding
        // has no such variable.
        if (variableId == 3) {
            setViewModel((WallpaperCategoryData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isSelected LiveData registered in executeBindings. A true result
        // makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsSelected((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsSelected(androidx.lifecycle.LiveData ViewModelIsSelected, int fieldId) {
        // only a change of the whole observable marks it dirty
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(WallpaperCategoryData viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // property id of the view model
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by a concurrent setter after this
            // point trigger their own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WallpaperCategoryData viewModleLive = viewModel;
        boolean isMyCharacter = false;
        boolean viewModelUnLockedGetValue = false;
        LiveData<Boolean> viewModelIsSelected = null;
        int firstIconAndroidVisibilityInt = 0;
        boolean hideSecondIcon = true;
        Boolean viewModelIsSelectedGetValue = null;
        int secondIconAndroidVisibilityInt = 0;
        int thirdIconAndroidVisibilityInt = 0;
        boolean booleanIsSelected = false;
        boolean viewModelUnLockedGetValueNotObject = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // Only a new model or a full invalidation rereads unlocked and isMyCharacter. A
            // selection-only change (0x1) skips this block, and with a null model both values stay
            // false.
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModleLive != null) {
                    // read viewModel.unLocked
                    viewModelUnLockedGetValue = viewModleLive.getUnLocked();
                    // read viewModel.isMyCharacter
                    isMyCharacter = viewModleLive.isMyCharacter();
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    // firstIcon becomes INVISIBLE when unlocked and VISIBLE otherwise, including
                    // for a null model.
                    if (viewModelUnLockedGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (isMyCharacter) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // read viewModel.unLocked ? View.INVISIBLE : View.VISIBLE
                    firstIconAndroidVisibilityInt = ((viewModelUnLockedGetValue) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }

                // Runs on any dirty bit. The registration below attaches the observer to the
                // model's current isSelected LiveData, or drops it when that is null.
                if (viewModleLive != null) {
                    // read viewModel.isSelected
                    viewModelIsSelected = viewModleLive.isSelected();
                }

                // observe viewModel.isSelected as local field 0
                updateLiveDataRegistration(0, viewModelIsSelected);

                // read viewModel.isSelected.getValue()
                viewModelIsSelectedGetValue = ((viewModelIsSelected != null) ? viewModelIsSelected.getValue() : null);


                // read safeUnbox(viewModel.isSelected.getValue())
                booleanIsSelected = ViewDataBinding.safeUnbox(viewModelIsSelectedGetValue);
            if ((dirtyFlags & 0x7L) != 0) {
                // A null or false value unboxes to false, so the third icon is INVISIBLE; only
                // true makes it VISIBLE.
                if (booleanIsSelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                    // read safeUnbox(viewModel.isSelected.getValue()) ? View.VISIBLE : View.INVISIBLE
                    thirdIconAndroidVisibilityInt = ((booleanIsSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Bit 0x80 is set only when isMyCharacter is false, which is the only case where the hide
        // rule below reads this value.
        if ((dirtyFlags & 0x80L) != 0) {

                // read !viewModel.unLocked
                viewModelUnLockedGetValueNotObject = !viewModelUnLockedGetValue;
        }
        // Hidden when isMyCharacter is true or unLocked is false. Example: isMyCharacter false
        // with unLocked true gives false, so VISIBLE; a null model gives true, so GONE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read viewModel.isMyCharacter ? true : !viewModel.unLocked
                hideSecondIcon = ((isMyCharacter) ? (true) : (viewModelUnLockedGetValueNotObject));
            if ((dirtyFlags & 0x6L) != 0) {
                if (hideSecondIcon) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                secondIconAndroidVisibilityInt = ((hideSecondIcon) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // A selection-only pass skips this, so the first two icons keep their previous visibility.
        if ((dirtyFlags & 0x6L) != 0) {
            this.firstIcon.setVisibility(firstIconAndroidVisibilityInt);
            this.secondIcon.setVisibility(secondIconAndroidVisibilityInt);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.thirdIcon.setVisibility(thirdIconAndroidVisibilityInt);
        }
    }
}
