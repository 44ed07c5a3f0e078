/*
 * Maps the topics tab layout's eight slots into TopicsTabBaseBinding: mapBindings resolves the
 * views listed in viewIndices, and the private constructor casts them in the base's parameter
 * order, so slot numbers and argument positions differ. Nothing is bound. executeBindings only
 * clears dirtyFlags, hasPendingBindings reports whether it is nonzero, and setVariable returns
 * true for any id without storing anything.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout;
import com.google.android.material.tabs.TabLayout;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class TopicsTabBinding extends TopicsTabBaseBinding {

    public static final SparseIntArray viewIndices = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIndices.put(R.id.txt_title, 1);
        viewIndices.put(R.id.viewpager_topics, 2);
        viewIndices.put(R.id.viewpager_dots, 3);
        viewIndices.put(R.id.tab_web_view, 4);
        viewIndices.put(R.id.web_view, 5);
        viewIndices.put(R.id.view_link_lodestone, 6);
        viewIndices.put(R.id.btn_lodestone, 7);
    }

    public TopicsTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root at 0 plus indices 1 to 7 from viewIndices.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIndices));
    }

    private TopicsTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base's parameter order: bindings[7] comes first, and the two
        // TabLayout slots are passed as bindings[4] then bindings[3], so swapping those two still
        // compiles but binds the wrong tab strip.
        super(
            bindingComponent, root,
            (RoundedCornersRelativeLayout) bindings[7],
            (TabLayout) bindings[4],
            (FrameLayout) bindings[6],
            (TabLayout) bindings[3],
            (ViewPager2) bindings[2],
            (CommonEmbeddedWebView) bindings[5]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flag to 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            boolean result = false;
            return result;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }


    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
