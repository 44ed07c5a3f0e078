package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.alarm.EorzeaClockData;
import app.media.TimeLabelType;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Base binding of home_clock (the home screen's clock tile): the included delete badge, the time,
 * am/pm and status views, and four variables: timezone (which time the tile shows), clockState
 * (its reading), isSelected (edit mode) and selectionMode (shown in the selection list).
 */
public abstract class TimelineItemBindingBase extends ViewDataBinding {

    @NonNull
    public final HomeButtonDeleteBinding deleteButton;
    @NonNull
    public final QUANEFENTextView timeText;
    @NonNull
    public final QUANEFENTextView ampmText;
    @NonNull
    public final TextView statusView;

    @Nullable
    protected ObservableField<TimeLabelType> mTimezone;
    @Nullable
    protected ObservableField<EorzeaClockData> mClockState;
    @Nullable
    protected Boolean mIsSelected;
    @Nullable
    protected Boolean mSelectionMode;

    protected TimelineItemBindingBase(Object bindingComponent, View root, HomeButtonDeleteBinding deleteButton,
            QUANEFENTextView timeText, QUANEFENTextView ampmText, TextView statusView) {
        // Three observed local fields: timezone, clockState and the included delete binding.
        super(bindingComponent, root, 3);
        this.deleteButton = deleteButton;
        this.timeText = timeText;
        this.ampmText = ampmText;
        this.statusView = statusView;
    }

    public abstract void setTimezone(@Nullable ObservableField<TimeLabelType> timezone);

    public abstract void setClockState(@Nullable ObservableField<EorzeaClockData> clockState);

    public abstract void setIsSelected(@Nullable Boolean isSelected);

    public abstract void setSelectionMode(@Nullable Boolean selectionMode);

    @Nullable
    public ObservableField<TimeLabelType> getTimezone() {
        return mTimezone;
    }

    @Nullable
    public ObservableField<EorzeaClockData> getClockState() {
        return mClockState;
    }

    @Nullable
    public Boolean getIsSelected() {
        return mIsSelected;
    }

    @Nullable
    public Boolean getSelectionMode() {
        return mSelectionMode;
    }
}
