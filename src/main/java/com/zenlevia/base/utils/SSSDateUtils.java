package com.zenlevia.base.utils;

import com.zenlevia.base.MyApplication;

import java.util.Calendar;

public class SSSDateUtils {

	// today's date at local midnight
	public static Calendar startOfToday() {
		return MyApplication.dateWithZeroTime();
	}
}
