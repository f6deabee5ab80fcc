/*
 * Popup with year, month and day wheels whose confirm button writes the chosen date into a
 * TextView of the activity. The target id is copied from a static field when the constructor runs,
 * so setIsBirthday must be called before each popup is built, and a later call does not retarget
 * an existing popup. The constructor fills the year and month wheels, positions them from
 * readStartDate, then builds the day wheel through updateDays. updateDays runs again whenever the
 * year or month changes, so the day count always matches the month.
 */
package com.bralario.sys.view.dateselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.bralario.sys.view.cityselect.OnWheelChangedListener;
import com.bralario.sys.view.cityselect.WheelView;
import com.bralario.sys.view.cityselect.adapters.ArrayWheelAdapter;
import com.lanlavo.tudali.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 生日选择弹窗：年、月、日三个滚轮。
 * Confirming writes the date as yyyy-MM-dd into the TextView of the showing activity whose id was
 * given to {@link #setIsBirthday(int)} before the popup was built; the wheels start at the date
 * that view already shows, or at 1990-01-01.
 */
public class SelectBirthday extends PopupWindow implements View.OnClickListener {
    /**
     * Item i of the year wheel is year MIN_YEAR + i; getYear and the constructor both rely on this
     * offset.
     */
    private static final int MIN_YEAR = 1900;
    private static final int DEFAULT_YEAR = 1990;

    /**
     * Static, so all popups share it; while it is NO_ID no view is found, the wheels start at the
     * default date and confirm only dismisses.
     */
    @IdRes
    private static int birthdayViewId = View.NO_ID;

    private final Activity activity;
    private final int targetViewId;
    private final int maxYear;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;

    /**
     * Sets the id of the TextView that receives the chosen date.
     */
    public static void setIsBirthday(@IdRes int viewId) {
        birthdayViewId = viewId;
    }

    public SelectBirthday(Activity activity) {
        super(activity);
        this.activity = activity;
        this.targetViewId = birthdayViewId;
        // Upper bound of the year wheel, taken once at construction: the current year.
        this.maxYear = Calendar.getInstance().get(Calendar.YEAR);

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_select_birthday, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

        wvYear = view.findViewById(R.id.wv_birthday_year);
        wvMonth = view.findViewById(R.id.wv_birthday_month);
        wvDay = view.findViewById(R.id.wv_birthday_day);
        view.findViewById(R.id.tv_birthday_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_birthday_confirm).setOnClickListener(this);

        int[] start = readStartDate();
        wvYear.setViewAdapter(numbers(activity, MIN_YEAR, maxYear,
                activity.getString(R.string.string_year_unit)));
        wvMonth.setViewAdapter(numbers(activity, 1, 12,
                activity.getString(R.string.string_month_unit)));
        // Example: a start of 1995-03-20 selects year item 95 and month item 2.
        wvYear.setCurrentItem(start[0] - MIN_YEAR);
        wvMonth.setCurrentItem(start[1] - 1);
        // The day wheel gets its adapter here, before its position is set.
        updateDays();
        // The start day is clamped to the month length: day 31 read with 2001-02 gives 28, so item
        // 27.
        wvDay.setCurrentItem(Math.min(start[2], daysInMonth(getYear(), getMonth())) - 1);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Only year and month changes rebuild the days; a day change needs no rebuild.
        wvYear.addChangingListener(listener);
        wvMonth.addChangingListener(listener);
    }

    /**
     * Year, month (1-12) and day the wheels start at.
     */
    private int[] readStartDate() {
        int[] date = {DEFAULT_YEAR, 1, 1};
        View target = activity.findViewById(targetViewId);
        if (target instanceof TextView) {
            // Text such as 1988-07-15 splits into three parts; any other shape, a non-number or an
            // out-of-range part keeps 1990-01-01.
            String[] parts = ((TextView) target).getText().toString().trim().split("-");
            if (parts.length == 3) {
                try {
                    int year = Integer.parseInt(parts[0]);
                    int month = Integer.parseInt(parts[1]);
                    int day = Integer.parseInt(parts[2]);
                    // The day is only checked against 31 here; the constructor clamps it to the
                    // real month length.
                    if (year >= MIN_YEAR && year <= maxYear && month >= 1 && month <= 12 && day >= 1 && day <= 31) {
                        date[0] = year;
                        date[1] = month;
                        date[2] = day;
                    }
                } catch (NumberFormatException ignored) {
                    // not a date yet: the defaults stay
                }
            }
        }
        return date;
    }

    private int getYear() {
        return MIN_YEAR + wvYear.getCurrentItem();
    }

    private int getMonth() {
        return wvMonth.getCurrentItem() + 1;
    }

    private int getDay() {
        return wvDay.getCurrentItem() + 1;
    }

    /**
     * Fills the day wheel for the chosen month, keeping the day where the month has it.
     */
    private void updateDays() {
        int days = daysInMonth(getYear(), getMonth());
        // Keeps the selected day unless the new month is shorter: going from 31 January to
        // February of 2000 lands on day 29.
        int day = Math.min(getDay(), days);
        wvDay.setViewAdapter(numbers(activity, 1, days, activity.getString(R.string.string_day_unit)));
        wvDay.setCurrentItem(day - 1);
    }

    /**
     * Clearing the calendar drops the current time fields so the maximum is for the given year and
     * month: (2000, 2) gives 29, (1900, 2) gives 28.
     */
    static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The chosen date as yyyy-MM-dd.
     */
    public String getSelectedDate() {
        // Month and day are zero-padded, e.g. 2001-02-05; Locale.ROOT keeps ASCII digits whatever
        // the device locale.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_birthday_confirm) {
            // If the view is missing or not a TextView, confirm just closes the popup.
            View target = activity.findViewById(targetViewId);
            if (target instanceof TextView) {
                ((TextView) target).setText(getSelectedDate());
                ((TextView) target).setTextColor(activity.getResources().getColor(R.color.black));
            }
            dismiss();
        } else if (id == R.id.tv_birthday_cancel) {
            dismiss();
        }
    }

    /**
     * Numbers from min to max, each followed by a unit such as 年.
     */
    private static ArrayWheelAdapter<String> numbers(Context context, int min, int max, String unit) {
        String[] items = new String[max - min + 1];
        for (int i = min; i <= max; i++) {
            // Numbers below 100 get two digits, so months and days read 01 to 31 with the unit
            // appended; years print as they are.
            items[i - min] = String.format(Locale.ROOT, i < 100 ? "%02d%s" : "%d%s", i, unit);
        }
        return new ArrayWheelAdapter<>(context, items);
    }
}
