/*
 * Concrete binding for the character header: mapBindings fills an eighteen-slot array, with slots
 * 3 to 17 found by view ID and slots 0 to 2 by binding tags, and the constructor passes fifteen of
 * them to the base class in its parameter order. The layout has no variables or observed fields,
 * so invalidateAll, hasPendingBindings and executeBindings only set, test and clear a single dirty
 * bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class CharacterHeaderBinding extends CharacterHeaderBaseBinding {

    /**
     * Each ID maps to a fixed slot, so an argument's slot index tells which view it is; for
     * example the base class's characterIcon receives slot 12, the view with ID
     * btn_character_zoom.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_character_unknown, 3);
        sViewsWithIds.put(R.id.img_character, 4);
        sViewsWithIds.put(R.id.view_character_header, 5);
        sViewsWithIds.put(R.id.view_login_status, 6);
        sViewsWithIds.put(R.id.sign_login_status, 7);
        sViewsWithIds.put(R.id.icon_login_status, 8);
        sViewsWithIds.put(R.id.txt_login_status, 9);
        sViewsWithIds.put(R.id.view_contact_status, 10);
        sViewsWithIds.put(R.id.txt_contact_status, 11);
        sViewsWithIds.put(R.id.btn_character_zoom, 12);
        sViewsWithIds.put(R.id.view_information, 13);
        sViewsWithIds.put(R.id.txt_character_name, 14);
        sViewsWithIds.put(R.id.txt_world_name, 15);
        sViewsWithIds.put(R.id.recycler_address_book_group_list, 16);
        sViewsWithIds.put(R.id.btn_webview_open, 17);
    }

    public CharacterHeaderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length, one past slot 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    private CharacterHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: headerLayout
        // gets slot 17 (btn_webview_open) and loginStatusFrame gets slot 6 (view_login_status).
        super(bindingComponent, root
            , (com.quanefen.sight.common.ui.app.QUANEFENAppIcon) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (com.quanefen.sight.common.ui.app.QUANEFENAppIcon) bindings[8]
            , (com.quanefen.sight.common.ui.app.AspectRatioImageView) bindings[4]
            , (android.view.View) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout) bindings[7]
            , (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[14]
            , (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[11]
            , (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[9]
            , (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout) bindings[6]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        ((android.widget.FrameLayout) bindings[2]).setTag(null);
        // informationLayout is slot 1, one of the tagged views, so its tag is cleared like those
        // of slots 0 and 2.
        this.informationLayout.setTag(null);
        // The dataBinding tag on the root lets the library recover this binding from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing, yet reports success.
        return true;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Only the dirty bit is cleared; no view is written, so views keep their inflated
            // state unless other code changes them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
