/*
 * Abstract base for a Lodestone topic item: it keeps the image and error text views and the
 * current LodestoneTopics. LodestoneTopicItemBinding stores the topics through setTopics and reads
 * them to bind the image's click action.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.dto.response.LodestoneTopics;

public abstract class LodestoneTopicBinding extends ViewDataBinding {

    public final AspectRatioImageView image;
    public final TextView errorText;
    public LodestoneTopics topics;

    public LodestoneTopicBinding(Object bindingComponent, View root,
            AspectRatioImageView image, TextView errorText) {
        super(bindingComponent, root, 0);
        this.image = image;
        this.errorText = errorText;
    }

    public abstract void setTopics(LodestoneTopics topics);
}
