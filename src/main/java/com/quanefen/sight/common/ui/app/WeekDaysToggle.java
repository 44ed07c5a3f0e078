/*
 * Row of toggle buttons for picking weekdays. setup gives each button a formatted date label and a
 * WeekDayCheckedListener, then reads the orientation from the styled attributes. getChecked and
 * both setChecked methods read and write the buttons through getDayButton. The single-day
 * setChecked only ever checks a button, while the list form sets the state of every button.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.quanefen.sight.common.util.DateUtil;
import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * A row of ToggleButtons inflated from toggle_week_days. Day indexes in this class are child
 * positions, and child i is labelled with DateUtil.DAYS_OF_WEEK[i].
 */
public class WeekDaysToggle extends LinearLayout {
    /**
     * Marker interface with no methods; setOnCheckChangedListener stores the instance in
     * checkChangedListener.
     */
    public interface OnCheckChangedListener {
    }

    public final Context context;
    public LinearLayout dayContainer;
    public OnCheckChangedListener checkChangedListener;

    /**
     * Returns null when the container is missing or day is past the last child; e.g. with 7
     * children, day 7 gives null.
     */
    public final ToggleButton getDayButton(int day) {
        ViewGroup container = this.dayContainer;
        if(container == null) {
            return null;
        }

        int childCount = container.getChildCount();
        if(day >= childCount) {
            return null;
        }
        return (ToggleButton) this.dayContainer.getChildAt(day);
    }

    public WeekDaysToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.toggle_week_days, this);
        // The root of the layout becomes the container, so getDayButton returns null for every day
        // until this line has run.
        this.dayContainer = (LinearLayout) getChildAt(0);

        // One Calendar is reused: setting DAY_OF_WEEK moves it to that weekday, and its millis
        // become the single date argument of the format string.
        Calendar calendar = Calendar.getInstance();
        for(int i = 0; i < this.dayContainer.getChildCount(); ++i) {
            ToggleButton toggle = getDayButton(i);
            if(toggle == null) {
                continue;
            }

            calendar.set(Calendar.DAY_OF_WEEK, DateUtil.DAYS_OF_WEEK[i]);
            List<Long> args = Collections.singletonList(calendar.getTimeInMillis());
            String str = ResourceUtil.ResourceHelper.resolveTextWithDates(this.context, "select_schedule_repeat_weekly_format", null, args);
            // Both states get the same label, so the text stays the same when the button is
            // toggled.
            toggle.setTextOn(str);
            toggle.setTextOff(str);

            getDayButton(i).setOnCheckedChangeListener(new WeekDayCheckedListener(this));
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, com.quanefen.sight.R.styleable.WeekDaysToggle, 0, 0);
        if(a == null) {
            return;
        }

        // The first styleable attribute holds the orientation, vertical by default.
        setOrientation(a.getInt(0, VERTICAL));
        a.recycle();
    }

    public List<Integer> getChecked() {
        // Indexes come out in ascending order; e.g. with the second and fifth buttons checked the
        // result is [1, 4].
        List<Integer> checkedDays = new ArrayList<>();
        for(int i = 0; i < this.dayContainer.getChildCount(); ++i) {
            boolean toggled = getDayButton(i).isChecked();
            if(!toggled) {
                continue;
            }
            checkedDays.add(i);
        }
        return checkedDays;
    }

    /**
     * Only checks the button; other days keep their state, and an index past the last child is
     * ignored.
     */
    public void setChecked(int day) {
        if(day >= this.dayContainer.getChildCount()) {
            return;
        }
        getDayButton(day).setChecked(true);
    }

    public void setChecked(List<Integer> days) {
        for(int i = 0; i < this.dayContainer.getChildCount(); ++i) {
            // Each index in the list is checked and every other button is unchecked; values past
            // the last child have no effect, and duplicates act as one.
            boolean checked = days.contains(i);
            if(i > this.dayContainer.getChildCount()) {
                continue;
            }
            getDayButton(i).setChecked(checked);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.checkChangedListener = listener;
    }
}
