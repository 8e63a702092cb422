// Stand-in for AndroidPicker's DatePicker: the user picks a year, then a month, then a day, within the range set.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DatePicker extends ListPicker {
    public static final int YEAR_MONTH_DAY = 0;

    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int[] selected = start;
    private OnYearMonthDayPickListener listener;

    /**
     * The mode is ignored and every pick runs year, then month, then day, unlike AndroidPicker,
     * whose DatePicker also has year-month and month-day modes.
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        pick(numbers(start[0], end[0]), selected[0] - start[0], (d, yearIndex) -> {
            int year = start[0] + yearIndex;
            int firstMonth = year == start[0] ? start[1] : 1;
            int lastMonth = year == end[0] ? end[1] : 12;
            pick(numbers(firstMonth, lastMonth), selected[1] - firstMonth, (d2, monthIndex) -> {
                int month = firstMonth + monthIndex;
                int firstDay = year == start[0] && month == start[1] ? start[2] : 1;
                int lastDay = year == end[0] && month == end[1] ? end[2]
                        : new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                List<String> days = numbers(firstDay, lastDay);
                pick(days, selected[2] - firstDay, (d3, dayIndex) -> listener.onDatePicked(
                        String.valueOf(year), String.format("%02d", month), days.get(dayIndex)));
            });
        });
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(i < 100 ? "%02d" : "%d", i));
        }
        return list;
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
