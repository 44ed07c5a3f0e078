/*
 * A section header that inflates its layout and shows a title and a count. The title can come from
 * the first attribute of its styleable in XML, or be set later through setText(String).
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public class GroupSectionHeader extends FrameLayout {
    public TextView headerText;
    public TextView countText;

    public GroupSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.header_group_section, this);
        final RelativeLayout headerView = this.findViewById(R.id.view_header);
        this.headerText = this.findViewById(R.id.txt_header);
        this.countText = this.findViewById(R.id.txt_count);

        if(attrs == null) {
            return;
        }

        // The TypedArray is read by the private setText overload and recycled in finally, even if
        // reading fails.
        final TypedArray array = this.getContext().obtainStyledAttributes(attrs, com.quanefen.sight.R.styleable.GroupSectionHeader, 0, 0);
        try {
            this.setText(array);
        } finally {
            array.recycle();
        }
    }

    private void setText(TypedArray array) {
        // Index 0 holds the header string; when it is absent the text from the inflated layout
        // stays.
        final String value = array.getString(0);
        if(value == null) {
            return;
        }

        this.headerText.setText(value);
    }

    public void setText(String text) {
        this.headerText.setText(text);
    }

    /**
     * The count is shown as plain decimal text, for example 12 becomes "12".
     */
    public final void setCount(int count) {
        this.countText.setText(String.valueOf(count));
    }
}
