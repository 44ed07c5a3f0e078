/*
 * Abstract base binding of the home screen's alarm tile. It holds the included delete badge
 * binding and the tile's views, and stores four variables in protected fields. currentDetail and
 * notificationCount are ObservableFields; isEditMode and isSelectionMode are Boolean objects.
 * Inflating through DataBindingUtil returns the implementing binding that the mapper picks for
 * home_eorzea_alarm.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.dto.EorzeaAlarm;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * Base binding of home_eorzea_alarm (the home screen's alarm tile): the included delete badge, the
 * alarm's views, and four variables: currentDetail (the alarm shown), notificationCount (the image
 * resource of the alarm icon), isEditMode and isSelectionMode.
 */
public abstract class HomeEorzeaAlarmBinding extends ViewDataBinding {

    /**
     * The included layout's binding; its badge view sits inside this tile's root.
     */
    @NonNull
    public final HomeButtonDeleteBinding deleteButtonBinding;
    @NonNull
    public final ImageView alarmIcon;
    @NonNull
    public final QUANEFENAppIcon repeatIndicator;
    @NonNull
    public final QUANEFENTextView amPmText;
    @NonNull
    public final QUANEFENTextView timezoneIndicator;
    @NonNull
    public final TextView countText;
    @NonNull
    public final QUANEFENTextView timeText;
    @NonNull
    public final QUANEFENTextView iconText;
    @NonNull
    public final FrameLayout overlayFrame;

    /**
     * An ObservableField rather than a plain value, so the alarm shown can change without the
     * setter being called again.
     */
    @Nullable
    protected ObservableField<EorzeaAlarm> mCurrentDetail;
    @Nullable
    protected ObservableField<Integer> mNotificationCount;
    /**
     * Boxed Boolean, so it stays null until set.
     */
    @Nullable
    protected Boolean mIsEditMode;
    @Nullable
    protected Boolean mIsSelectionMode;

    /**
     * Several views share the QUANEFENTextView type, so swapping their positional arguments
     * compiles but binds the wrong views.
     */
    protected HomeEorzeaAlarmBinding(Object bindingComponent, View root, HomeButtonDeleteBinding deleteButtonBinding,
            ImageView alarmIcon, QUANEFENAppIcon repeatIndicator, QUANEFENTextView amPmText,
            QUANEFENTextView timezoneIndicator, TextView countText, QUANEFENTextView timeText,
            QUANEFENTextView iconText, FrameLayout overlayFrame) {
        // Three observed local fields: currentDetail, the included delete binding and notificationCount.
        super(bindingComponent, root, 3);
        // Kept so the implementing binding can pass edit-mode state to the included badge.
        this.deleteButtonBinding = deleteButtonBinding;
        this.alarmIcon = alarmIcon;
        this.repeatIndicator = repeatIndicator;
        this.amPmText = amPmText;
        this.timezoneIndicator = timezoneIndicator;
        this.countText = countText;
        this.timeText = timeText;
        this.iconText = iconText;
        this.overlayFrame = overlayFrame;
    }

    /** Inflates home_eorzea_alarm through the data binding mapper. */
    @NonNull
    public static HomeEorzeaAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the caller adds the
        // tile to the parent itself.
        return DataBindingUtil.inflate(inflater, R.layout.home_eorzea_alarm, root, attachToRoot);
    }

    /**
     * The getters below return only what the implementing setters store in the protected fields;
     * this class never writes those fields.
     */
    public abstract void setCurrentDetail(@Nullable ObservableField<EorzeaAlarm> currentDetail);

    public abstract void setNotificationCount(@Nullable ObservableField<Integer> notificationCount);

    public abstract void setIsEditMode(@Nullable Boolean isEditMode);

    public abstract void setIsSelectionMode(@Nullable Boolean isSelectionMode);

    @Nullable
    public ObservableField<EorzeaAlarm> getCurrentDetail() {
        return mCurrentDetail;
    }

    @Nullable
    public ObservableField<Integer> getNotificationCount() {
        return mNotificationCount;
    }

    @Nullable
    public Boolean getIsEditMode() {
        return mIsEditMode;
    }

    @Nullable
    public Boolean getIsSelectionMode() {
        return mIsSelectionMode;
    }
}
