/*
 * Shows setting options as radio rows in a RecyclerView and applies a tapped choice to the news
 * notification setting screen. Rows are bound from the base adapter's item list, and a row is
 * checked when its id equals selectedOption's id. A tap goes through the listener, which must be a
 * TaggedCallback carrying the activity as target and its AlertDialog as extra. The handler
 * dismisses that dialog, writes the tapped id into the activity's settings and refreshes the
 * language text.
 */
package app.ui.adapter;

import app.database.TaggedCallback;
import app.listeners.NewsKeywordPredicate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.view.NewsNotificationSettingActivity;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.List;

public final class SettingsChoiceAdapter extends BaseItemAdapter {
    public final SettingSelectionListener listener;
    public List<SettingOption> options;
    /**
     * Compared by id, not by reference, when binding; while it is null no row is checked.
     */
    public SettingOption selectedOption;
    public final Context context;

    /**
     * Rows are drawn from the base class items, which start as an empty list; the options argument
     * is kept separately in options.
     */
    public SettingsChoiceAdapter(Context context, ArrayList options, TaggedCallback listener) {
        super(new ArrayList<>());
        this.options = new ArrayList<>();
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingViewHolder holderView = (SettingViewHolder) holder;
        SettingOption currentOption = (SettingOption) this.items.get(position);

        // A null on either side leaves the row unchecked, and setChecked runs on every bind so a
        // recycled holder does not keep an earlier row's state.
        boolean isOptionSelected = currentOption != null
                && this.selectedOption != null
                && currentOption.id.equals(this.selectedOption.id);

        holderView.selectedButton.setChecked(isOptionSelected);
        holderView.labelView.setText(currentOption.label);
        // A tap closes the dialog, stores the tapped id in the activity's setting and shows the
        // label of the option that NewsKeywordPredicate finds.
        holderView.container.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SettingSelectionListener selectionListener = SettingsChoiceAdapter.this.listener;
                    if (selectionListener == null) {
                        return;
                    }
                    // Any listener other than TaggedCallback fails this cast
                    // with a ClassCastException.
                    TaggedCallback dialogListener = (TaggedCallback) selectionListener;
                    NewsNotificationSettingActivity activity = (NewsNotificationSettingActivity) dialogListener.getTarget();
                    // The extra must be an AlertDialog or this cast throws.
                    Dialog dialog = (AlertDialog) dialogListener.getExtra();
                    dialog.dismiss();
                    // The id is stored before the search, so when no option is found below the new
                    // id stays in the settings while languageText keeps its old label.
                    activity.settings.primary = currentOption.id;
                    SettingOption option = activity.languageOptions.stream().filter(new NewsKeywordPredicate(activity, 0)::test).findFirst().orElse(null);
                    if (option == null) {
                        return;
                    }
                    activity.languageText.setText(option.label);
                }
            }
        );
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View viewBinding = LayoutInflater.from(this.context).inflate(R.layout.row_dialog_setting, parent, false);
        return new SettingViewHolder(viewBinding);
    }

    /**
     * Declares no methods; the click handler reaches the listener only through the TaggedCallback
     * cast.
     */
    public interface SettingSelectionListener {}

    public static final class SettingOption {
        public final String id;
        public final String label;

        public SettingOption(String id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /**
     * Looks up the three row views once so each bind does not search the view tree again.
     */
    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final RadioButton selectedButton;
        public final TextView labelView;

        public SettingViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.view_setting);
            selectedButton = (RadioButton) view.findViewById(R.id.btn_selected);
            labelView = (TextView) view.findViewById(R.id.txt_label);
        }
    }
}
