/*
 * Plain holder pairing a Button with a week and a day of week; these start as null and zero.
 */
package com.zenlevia.base;

import android.widget.Button;

public class ButtonInfo {
	Button	theButton;
	int		theWeek;
	int		theDayOfWeek;
	
	public ButtonInfo() {
		theButton = null;
		theWeek = 0;
		theDayOfWeek = 0;
	}
}
