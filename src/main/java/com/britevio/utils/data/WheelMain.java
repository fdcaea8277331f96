package com.britevio.utils.data;

import android.view.View;

import com.britevio.R;
import com.britevio.ui.StrericWheelAdapter;
import com.britevio.ui.WheelView;

import java.util.Calendar;

/**
 * Year/month/day picker on the three WheelViews (year, month, day) of R.layout.selectbirthday.
 */
public class WheelMain {

	private static final int START_YEAR = 1900;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/** Height of the screen, set by the caller. */
	public int screenheight;

	public WheelMain(View view) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		int endYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
		wv_year.setAdapter(new StrericWheelAdapter(numbers(START_YEAR, endYear)));
		wv_month.setAdapter(new StrericWheelAdapter(numbers(1, 12)));
		wv_day.setAdapter(new StrericWheelAdapter(numbers(1, 31)));
	}

	private static String[] numbers(int from, int to) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(from + i);
		}
		return items;
	}

	/** @param month zero-based, as Calendar.MONTH */
	public void setTime(int year, int month, int day) {
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setCurrentItem(month);
		wv_day.setCurrentItem(day - 1);
	}

	/** The picked date in DateUtil.getMinSimpleDateFormat1's pattern; a day past the month's end becomes its last day. */
	public String getTime() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, Integer.parseInt(wv_year.getCurrentItemValue()));
		cal.set(Calendar.MONTH, Integer.parseInt(wv_month.getCurrentItemValue()) - 1);
		int day = Integer.parseInt(wv_day.getCurrentItemValue());
		cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return DateUtil.getMinSimpleDateFormat1().format(cal.getTime());
	}

	/** The picker holds a date only, so this is the same text as getTime. */
	public String getDateTime() {
		return getTime();
	}
}
