/*
 * Drives the five wheels of a date-time picker. The constructor finds them, initDateTimePicker
 * fills each with a numeric adapter and selects the start value, and the getters turn the selected
 * indices back into text. Year and month changes rebuild the day wheel so that it matches the
 * month's length. screenheight must be set before initDateTimePicker, because the text size is
 * computed there; at zero the wheels keep their default size.
 */
package com.bm.zhdy.modules.utils.timepicker;

import android.view.View;

import com.bm.zhdy.R;

/**
 * 年月日时分滚轮（布局xtp_dg里id为year、month、day、hour、min的WheelView）。
 * 月份按Calendar.MONTH传入（0为一月），getTime()返回“yyyy-MM-dd HH:mm”，getTime3()返回“yyyy-MM-dd”。
 */
public class WheelMain {

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    /**
     * When false, getTime also leaves out the hour and minute, not just their wheels.
     */
    private boolean hasSelectTime;
    /** 屏幕高度（px），用来定滚轮文字大小 */
    public int screenheight;

    /**
     * @param view          含五个滚轮的布局
     * @param hasSelectTime 是否选时分，false时隐藏时、分两个滚轮
     */
    public WheelMain(View view, boolean hasSelectTime) {
        this.hasSelectTime = hasSelectTime;
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);
        if (!hasSelectTime) {
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        }
    }

    /** 只给日期，时分从00:00开始 */
    public void initDateTimePicker(int year, int month, int day) {
        initDateTimePicker(year, month, day, 0, 0);
    }

    /**
     * @param month 0～11
     * @param h     0～23
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        // The year wheel is not cyclic, so flinging stops at 1990 and 2100 instead of wrapping.
        wv_year.setAdapter(new NumericAdapter(START_YEAR, END_YEAR, false));
        wv_year.setCyclic(false);
        wv_year.setLabel("年");
        // The wheel index is offset from 1990, e.g. 2024 gives 34; a year outside 1990–2100 is
        // clamped to the nearest end.
        wv_year.setCurrentItem(year - START_YEAR);

        wv_month.setAdapter(new NumericAdapter(1, 12, true));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        // Month indices 0–11 map directly onto the items 01–12.
        wv_month.setCurrentItem(month);

        // The day wheel has no adapter yet; updateDays creates it from the selected year and
        // month, so those two must be set first.
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        updateDays();
        // Day d sits at index d − 1.
        wv_day.setCurrentItem(day - 1);

        wv_hours.setAdapter(new NumericAdapter(0, 23, true));
        wv_hours.setCyclic(true);
        wv_hours.setLabel("时");
        wv_hours.setCurrentItem(h);

        wv_mins.setAdapter(new NumericAdapter(0, 59, true));
        wv_mins.setCyclic(true);
        wv_mins.setLabel("分");
        wv_mins.setCurrentItem(m);

        // 年、月变了，日的天数跟着变（如2月28或29天）
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Listeners are attached only after the initial values are set, so the setCurrentItem
        // calls above trigger no extra updateDays.
        wv_year.addChangingListener(dateListener);
        wv_month.addChangingListener(dateListener);

        // 按屏幕高度定字号
        int textSize = screenheight / 100 * 3;
        // Integer division comes first: a 1920 px screen gives 1920 / 100 = 19, times 3 = 57 px.
        if (textSize > 0) {
            wv_year.setTextSize(textSize);
            wv_month.setTextSize(textSize);
            wv_day.setTextSize(textSize);
            wv_hours.setTextSize(textSize);
            wv_mins.setTextSize(textSize);
        }
    }

    private void updateDays() {
        int year = wv_year.getCurrentItem() + START_YEAR;
        int month = wv_month.getCurrentItem() + 1;
        int days;
        if (month == 2) {
            // Gregorian rule: 2024 and 2000 are leap years, 2100 is not (divisible by 100 but not
            // by 400).
            boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
            days = leap ? 29 : 28;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            days = 30;
        } else {
            days = 31;
        }
        WheelAdapter adapter = wv_day.getAdapter();
        // Rebuilding only when the length changes leaves the day wheel untouched, for instance,
        // when January switches to March.
        if (adapter == null || adapter.getItemsCount() != days) {
            // 多出的日子落到当月最后一天
            wv_day.setAdapter(new NumericAdapter(1, days, true));
        }
    }

    /** yyyy-MM-dd HH:mm，不选时分时只有日期 */
    public String getTime() {
        if (!hasSelectTime) {
            return getTime3();
        }
        // Hour and minute indices equal their values, because those adapters start at 0.
        return getTime3() + " " + pad(wv_hours.getCurrentItem()) + ":" + pad(wv_mins.getCurrentItem());
    }

    /** yyyy-MM-dd */
    public String getTime3() {
        // Month and day indices are one less than their values, and pad gives two digits, e.g.
        // month index 2 gives "03".
        return (wv_year.getCurrentItem() + START_YEAR) + "-" + pad(wv_month.getCurrentItem() + 1)
                + "-" + pad(wv_day.getCurrentItem() + 1);
    }

    private static String pad(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** min～max的整数，twoDigits时不足两位补0 */
    private static class NumericAdapter implements WheelAdapter {
        private final int min;
        private final int max;
        private final boolean twoDigits;

        NumericAdapter(int min, int max, boolean twoDigits) {
            this.min = min;
            this.max = max;
            this.twoDigits = twoDigits;
        }

        @Override
        public int getItemsCount() {
            // The range is inclusive, e.g. 1–12 gives 12 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Out-of-range indices return null, which WheelView skips when drawing.
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            return twoDigits ? pad(min + index) : String.valueOf(min + index);
        }

        @Override
        public int getMaximumLength() {
            // Only the first and last labels are compared; for these non-negative ranges the
            // widest sits at one end, e.g. "1990" and "2100" give 4.
            return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
        }
    }
}
