/*
 * Hands the settings screen's views to MainScreenBinding: mapBindings fills 34 slots from the
 * layout using viewIndices, with slot 0 as the root LinearLayout. The private constructor casts
 * each slot in the parent's argument order, clears the root's tag, tags the root view with this
 * binding and schedules the first rebind through invalidateAll.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.quanefen.sight.common.ui.app.SightSwitch;
import com.google.android.material.tabs.TabLayout;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * Binds the settings screen layout. It has no bound variables, so its only state is the flag that
 * invalidateAll() sets and executeBindings() clears.
 */
public final class SettingsBinding extends MainScreenBinding {

    /**
     * Maps each view id to a unique slot from 1 to 33; slot 0 is the root and is not listed.
     */
    public static final SparseIntArray viewIndices = new SparseIntArray();
    /**
     * -1 sets every bit, so the binding counts as pending until executeBindings() clears it.
     */
    public long dirtyFlags = -1L;

    static {
        viewIndices.put(R.id.scroll_view, 1);
        viewIndices.put(R.id.txt_title, 2);
        viewIndices.put(R.id.txt_description, 3);
        viewIndices.put(R.id.view_warning, 4);
        viewIndices.put(R.id.btn_action_guide, 5);
        viewIndices.put(R.id.icon_action, 6);
        viewIndices.put(R.id.txt_action, 7);
        viewIndices.put(R.id.view_setting, 8);
        viewIndices.put(R.id.selector_character, 9);
        viewIndices.put(R.id.spinner_character, 10);
        viewIndices.put(R.id.icon_arrow_down, 11);
        viewIndices.put(R.id.txt_warning_service_account, 12);
        viewIndices.put(R.id.view_setting_satisfaction, 13);
        viewIndices.put(R.id.selector_satisfaction_npc, 14);
        viewIndices.put(R.id.spinner_satisfaction_npc, 15);
        viewIndices.put(R.id.icon_arrow_down_satisfaction_npc, 16);
        viewIndices.put(R.id.txt_satisfaction_npc_disable, 17);
        viewIndices.put(R.id.txt_warning_update_satisfaction_npc, 18);
        viewIndices.put(R.id.txt_warning_no_satisfaction_npc, 19);
        viewIndices.put(R.id.switch_character_image, 20);
        viewIndices.put(R.id.selector_character_name_display, 21);
        viewIndices.put(R.id.txt_character_name_display, 22);
        viewIndices.put(R.id.switch_home_world_display, 23);
        viewIndices.put(R.id.view_setting_scrip, 24);
        viewIndices.put(R.id.txt_section_display_small, 25);
        viewIndices.put(R.id.selector_scrip_display, 26);
        viewIndices.put(R.id.txt_scrip_display, 27);
        viewIndices.put(R.id.view_layout_preview, 28);
        viewIndices.put(R.id.view_pager, 29);
        viewIndices.put(R.id.tab_layout, 30);
        viewIndices.put(R.id.btn_cancel, 31);
        viewIndices.put(R.id.btn_ok, 32);
        viewIndices.put(R.id.btn_launch_app, 33);
    }

    public SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 34 is one more than the largest slot index, 33, so adding a view means raising this
        // count along with the new viewIndices entry.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, null, viewIndices));
    }

    private SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. Several slots
        // share a type, so a swap still compiles but binds the wrong view: for example the buttons
        // arrive as bindings[31] (btn_cancel), bindings[33] (btn_launch_app), then bindings[32]
        // (btn_ok), and swapping any two of them goes unnoticed.
        super(
            bindingComponent, root,
            (LinearLayout) bindings[5],
            (Button) bindings[31],
            (Button) bindings[33],
            (Button) bindings[32],
            (LinearLayout) bindings[9],
            (LinearLayout) bindings[21],
            (LinearLayout) bindings[14],
            (LinearLayout) bindings[26],
            (Spinner) bindings[10],
            (Spinner) bindings[15],
            (SightSwitch) bindings[20],
            (SightSwitch) bindings[23],
            (TabLayout) bindings[30],
            (TextView) bindings[22],
            (TextView) bindings[3],
            (LinearLayout) bindings[17],
            (TextView) bindings[27],
            (QUANEFENTextView) bindings[25],
            (QUANEFENTextView) bindings[2],
            (RoundedCornersLinearLayout) bindings[19],
            (RoundedCornersLinearLayout) bindings[12],
            (RoundedCornersLinearLayout) bindings[18],
            (RoundedCornersLinearLayout) bindings[28],
            (ViewPager2) bindings[29],
            (LinearLayout) bindings[8],
            (LinearLayout) bindings[13],
            (LinearLayout) bindings[24],
            (RoundedCornersLinearLayout) bindings[4]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view
        // later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the initial -1 with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        // Only clears the flag; no view is changed, since nothing is bound.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Flag 1 marks a full rebind. It is set under the lock before requestRebind() is called.
            dirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variableId and stores nothing, so callers cannot tell an unknown
        // id from an accepted one.
        return true;
    }


    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        boolean result = false;
        return result;
    }
}
