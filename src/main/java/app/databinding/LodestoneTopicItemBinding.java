/*
 * Binds one Lodestone topic item by reading the link from the current topics and setting it as the
 * image's click action through ViewBindingsKt.bindClickAction. setTopics stores the topics, sets
 * dirty bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings takes and
 * clears the flags under the lock before testing them, and setVariable routes variable id 16 to
 * setTopics and returns false for any other id.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.AspectRatioFrameLayout;
import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.dto.response.LodestoneTopics;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import app.image.ViewBindingsKt;

public final class LodestoneTopicItemBinding extends LodestoneTopicBinding {

    public static final SparseIntArray viewIndices = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // Only the error text is mapped by id; the image in slot 1 is absent here, and the
        // constructor clears its tag after mapping.
        viewIndices.put(R.id.txt_error, 2);
    }

    public LodestoneTopicItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIndices));
    }

    private LodestoneTopicItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AspectRatioImageView) bindings[1], (TextView) bindings[2]);
        this.image.setTag(null);
        ((AspectRatioFrameLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared together under the lock, so a setTopics call made during
        // binding sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LodestoneTopics lodestoneTopics = this.topics;

        // Mask 3 covers bit 1, set by setTopics, and bit 2, set by invalidateAll(). After construction the
        // flags are 2, and 2 & 3 = 2, so the click action is bound even before any topic is set.
        long dirtyFlagsForTopics = dirtyFlags & 3L;
        // Stays null when topics are null, so bindClickAction then receives a null link.
        String topicsLink = null;
          if (dirtyFlagsForTopics != 0) {
              if (lodestoneTopics != null) {
                  if (lodestoneTopics != null) {
                      topicsLink = lodestoneTopics.getLink();
                  }

              }
          }
            if (dirtyFlagsForTopics != 0) {

                ViewBindingsKt.bindClickAction(this.image, topicsLink);

            }
      }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 2 drops a pending bit 1, which does no harm because executeBindings tests
            // both bits with the same mask.
            dirtyFlags = 2;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 16 is the topics variable id, the same id setTopics passes to notifyPropertyChanged.
        if (variableId == 16) {
            setTopics((LodestoneTopics) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setTopics(LodestoneTopics topics) {
        this.topics = topics;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }
}
