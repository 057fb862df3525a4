/*
 * Shows and edits the cycle length, the current cycle day and the daily reminder time, all of
 * which are kept as static state on MyApplication. onCreateView copies the stored cycle values
 * into local fields, fills the labels and wires up each control. Tapping a number opens a wheel
 * dialog. Its Select button writes the local field and then runs cycleInfoChanged, which saves
 * both values and refreshes the notes, calendar and horoscope screens. The On/Off buttons and the
 * time dialog each save the reminder preference first, then refresh the label, reschedule the
 * alarm through AlarmUtils and repaint the buttons from the saved values.
 */
package com.zenlevia.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlevia.base.utils.AlarmUtils;
import com.zenlevia.base.utils.SSS_Utils;
import com.zenlevia.zenlevia.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@SuppressLint("DefaultLocale")
public class SettingsFragment extends Fragment
{
	/**
	 * Tags passed to showNumberPicker and kept by its Select handler to tell which field the wheel
	 * edits.
	 */
	private static final int NUMBER_PICKER_CYCLE_LENGTH = 1, NUMBER_PICKER_CYCLE_DAY = 2;

	/**
	 * Local copies of the cycle day and length; onCreateView overwrites them from MyApplication,
	 * and the picker reads them to place the wheel before new values are saved.
	 */
	private int calendarValue = 1, cycleLengthValue = MyApplication.CYCLE_LENGTH_MIN;

	/**
	 * Static, so each onCreateView replaces them with the views it has just inflated;
	 * cycleInfoChanged and the picker handlers write through them.
	 */
	private static TextView tvCycleLengthValue, tvCalendarValue;
	private TextView tvReminderTime;
	private Button btnOff, btnOn, btnSettingsHelp;
	private SSS_Utils mUtils;
	private static ScrollView svSettings;

	/**
	 * Shows the time in 12-hour form only while reminders are on, otherwise N/A; the same flag
	 * also gates the time dialog in the label's click handler.
	 */
	private void updateReminderTime()
	{
		if (MyApplication.remindersEnabled)
			tvReminderTime.setText(MyApplication.reminderDuration.get12HourString());
		else
			tvReminderTime.setText("N/A");
	}

	/**
	 * The null check covers calls made before onCreateView has found the scroll view.
	 */
	public void scrollToTop()
	{
		if (svSettings != null)
			svSettings.scrollTo(0, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_settings, container, false);

		mUtils = new SSS_Utils(this.getActivity());

		tvCycleLengthValue = (TextView) view.findViewById(R.id.edtCycleLengthValue);
		tvCalendarValue = (TextView) view.findViewById(R.id.edtCalendarValue);
		tvReminderTime = (TextView) view.findViewById(R.id.tvReminderTime);
		btnOff = (Button) view.findViewById(R.id.btnOff);
		btnOn = (Button) view.findViewById(R.id.btnOn);
		btnSettingsHelp = (Button) view.findViewById(R.id.btnSettingsHelp);
		svSettings = (ScrollView) view.findViewById(R.id.svSettings);

		// Start from the stored values so both pickers open at the current settings.
		cycleLengthValue = MyApplication.theCycleLength;
		calendarValue = MyApplication.cycleDay;

		tvCycleLengthValue.setText(Integer.toString(cycleLengthValue));
		tvCalendarValue.setText(Integer.toString(calendarValue));

		tvCycleLengthValue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showNumberPicker(SettingsFragment.this.getActivity(), MyApplication.CYCLE_LENGTH_MIN, MyApplication.CYCLE_LENGTH_MAX, NUMBER_PICKER_CYCLE_LENGTH);
			}
		});

		tvCalendarValue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The day wheel tops out at the stored cycle length, so a day past the end of the
				// cycle cannot be picked here.
				showNumberPicker(SettingsFragment.this.getActivity(), MyApplication.PERIOD_START_MIN, MyApplication.theCycleLength, NUMBER_PICKER_CYCLE_DAY);
			}
		});

		btnOff.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Saving first matters: updateReminderTime, configureAlarm and changeButtonState
				// all read MyApplication.remindersEnabled, so they see the new state only after
				// this call; the stored time is passed back unchanged.
				MyApplication.setReminderPreferences(false, MyApplication.reminderDuration.getDuration());
				updateReminderTime();
				AlarmUtils.configureAlarm(SettingsFragment.this.getActivity(), MyApplication.remindersEnabled, MyApplication.reminderDuration);
				changeButtonState();
			}
		});
		btnOn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same order as the Off handler, with reminders switched on.
				MyApplication.setReminderPreferences(true, MyApplication.reminderDuration.getDuration());
				updateReminderTime();
				AlarmUtils.configureAlarm(SettingsFragment.this.getActivity(), MyApplication.remindersEnabled, MyApplication.reminderDuration);
				changeButtonState();
			}
		});
		// Paint the buttons and the label for the stored state before any tap.
		changeButtonState();

		updateReminderTime();
		tvReminderTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (MyApplication.remindersEnabled)
					showTimePicker(SettingsFragment.this.getActivity());
			}
		});

		btnSettingsHelp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Switches the main pager to the help page.
				MainActivity.mPager.setCurrentItem(MainActivity.HELP_TAB);
			}
		});

		return view;
	}

	/**
	 * Saves both cycle values and pushes them to the other screens. When a new length drops below
	 * the current day, the day is reset to 1 and a warning is shown; for example, shrinking the
	 * length from 30 to 25 while on day 28 stores day 1. Picking only a day skips this check,
	 * since its wheel already stops at the stored length.
	 */
	private void cycleInfoChanged(boolean cycleLengthChanged)
	{
		if ((cycleLengthChanged) && (calendarValue > cycleLengthValue))
		{
			calendarValue = 1;
			tvCalendarValue.setText(Integer.toString(calendarValue));
			mUtils.showMessageDlg(R.string.warning_label, R.string.cycle_day_changed_warning);
		}

		// The reset runs before the save, so the stored day is never past the stored length.
		MyApplication.setCycleLength(cycleLengthValue, calendarValue);

		// The other fragments are refreshed through static calls after the save, so the horoscope
		// receives the cycle week and day just recomputed in MyApplication.
		NotesFragment.rebuildNotesList();
		CalendarFragment.setCurrentDay(getActivity());
		HoroscopeFragment.showHoroscope(MyApplication.cycleWeek, MyApplication.cycleDay, MyApplication.cycleDayOfWeek);
	}

	// highlights the on/off button that matches the reminder setting
	private void changeButtonState()
	{
		// A filled background with white text marks the active choice; the other button gets the
		// outline drawable with pink text.
		Resources res = this.getActivity().getResources();
		int white = res.getColor(R.color.white);
		int pink = res.getColor(R.color.pink_color);

		if (MyApplication.remindersEnabled)
		{
			btnOn.setTextColor(white);
			btnOn.setBackgroundResource(R.drawable.right_rounded_rect_button_filled);
			btnOff.setTextColor(pink);
			btnOff.setBackgroundResource(R.drawable.left_rounded_rect_button);
		}
		else
		{
			btnOn.setTextColor(pink);
			btnOn.setBackgroundResource(R.drawable.right_rounded_rect_button);
			btnOff.setTextColor(white);
			btnOff.setBackgroundResource(R.drawable.left_rounded_rect_button_filled);
		}
	}

	/**
	 * Builds a one-wheel dialog listing min to max and selects the current value. Select turns the
	 * wheel position back into a value and saves it, while Cancel only closes the dialog.
	 */
	private void showNumberPicker(Context context, int min, int max, int pickerType)
	{
		final Dialog pickerDialog = new Dialog(context);
		pickerDialog.setContentView(R.layout.dialog_wheel_number);
		final WheelView wheel = (WheelView) pickerDialog.findViewById(R.id.numberPicker);
		// %02d pads single digits, so 7 shows as 07.
		wheel.setViewAdapter(new NumericWheelAdapter(context, min, max, "%02d"));

		final int mPickerType = pickerType;

		Button btnSelect = (Button) pickerDialog.findViewById(R.id.btnSelect);
		Button btnCancel = (Button) pickerDialog.findViewById(R.id.btnCancel);

		// the wheel position is the value's offset from the minimum
		if (pickerType == NUMBER_PICKER_CYCLE_LENGTH)
		{
			wheel.setCurrentItem(cycleLengthValue - min);
			pickerDialog.setTitle(R.string.select_cycle_length_title);
		}
		else
		{
			wheel.setCurrentItem(calendarValue - min);
			pickerDialog.setTitle(R.string.select_cycle_day_title);
		}

		btnSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickerDialog.dismiss();

				if (mPickerType == NUMBER_PICKER_CYCLE_LENGTH)
				{
					// Adds back the same minimum the wheel was built with, reversing the offset;
					// for instance, with a minimum of 21, item 7 gives 28.
					cycleLengthValue = wheel.getCurrentItem() + MyApplication.CYCLE_LENGTH_MIN;
					tvCycleLengthValue.setText(Integer.toString(cycleLengthValue));

					// Passing true lets cycleInfoChanged pull the day back to 1 if it now lies
					// past the new length.
					cycleInfoChanged(true);
				}
				else if (mPickerType == NUMBER_PICKER_CYCLE_DAY)
				{
					calendarValue = wheel.getCurrentItem() + MyApplication.PERIOD_START_MIN;
					tvCalendarValue.setText(Integer.toString(calendarValue));

					cycleInfoChanged(false);
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickerDialog.dismiss();
			}
		});

		pickerDialog.show();
	}

	/**
	 * Builds a three-wheel 12-hour clock dialog preset to the stored reminder time. Select stores
	 * the picked time, refreshes the label, saves the preference and reschedules the alarm; Cancel
	 * changes nothing.
	 */
	private void showTimePicker(Context context)
	{
		final Dialog timePickerDialog = new Dialog(context);
		timePickerDialog.setContentView(R.layout.dialog_wheel_time);
		final WheelView hourWheel = (WheelView) timePickerDialog.findViewById(R.id.hourPicker);
		final WheelView minuteWheel = (WheelView) timePickerDialog.findViewById(R.id.minutePicker);
		final WheelView ampmWheel = (WheelView) timePickerDialog.findViewById(R.id.ampmPicker);

		// Hours run from 1 to 12, so the wheel index is the hour minus one; minutes 0 to 59 match
		// their index directly.
		hourWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%2d"));
		minuteWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));

		// The chosen index, 0 for AM and 1 for PM, is handed to set12HourTime unchanged.
		ArrayWheelAdapter<String> arrAdapt = new ArrayWheelAdapter<String>(context, new String[] { "AM", "PM" });
		ampmWheel.setViewAdapter(arrAdapt);

		Button btnSelect = (Button) timePickerDialog.findViewById(R.id.btnSelect);
		Button btnCancel = (Button) timePickerDialog.findViewById(R.id.btnCancel);

		hourWheel.setCurrentItem(MyApplication.reminderDuration.get12Hour() - 1); // 0-11
		minuteWheel.setCurrentItem(MyApplication.reminderDuration.getMinutes());
		ampmWheel.setCurrentItem(MyApplication.reminderDuration.getAMPMIndex());
		timePickerDialog.setTitle(R.string.timer_picker_title);

		btnSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				timePickerDialog.dismiss();

				// Adds back the one removed when presetting, so item 11 becomes hour 12.
				MyApplication.reminderDuration.set12HourTime(hourWheel.getCurrentItem() + 1, minuteWheel.getCurrentItem(), ampmWheel.getCurrentItem());

				updateReminderTime();

				// The time is set on reminderDuration before this save, so the saved duration is
				// the new one; the on/off flag stays as it was.
				MyApplication.setReminderPreferences(MyApplication.remindersEnabled, MyApplication.reminderDuration.getDuration());

				// Reschedules with the new time; this dialog only opens while reminders are on.
				AlarmUtils.configureAlarm(SettingsFragment.this.getActivity(), MyApplication.remindersEnabled, MyApplication.reminderDuration);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				timePickerDialog.dismiss();
			}
		});

		timePickerDialog.show();
	}
}
