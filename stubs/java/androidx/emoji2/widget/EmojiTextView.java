// Stand-in for androidx.emoji2:emoji2-views EmojiTextView (not served), not the library: an
// AppCompatTextView that hands its filters and transformation to EmojiTextViewHelper (emoji2-views-helper).
package androidx.emoji2.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * Extends AppCompatTextView, whereas the library's EmojiTextView extends the platform TextView.
 */
public class EmojiTextView extends AppCompatTextView {
    private EmojiTextViewHelper helper;

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHelper().updateTransformationMethod();
    }

    private EmojiTextViewHelper getHelper() {
        if (helper == null) helper = new EmojiTextViewHelper(this);
        return helper;
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(getHelper().getFilters(filters));
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        getHelper().setAllCaps(allCaps);
    }
}
