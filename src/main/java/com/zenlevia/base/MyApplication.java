/*
 * Holds the app's cycle state in static fields, loaded from the default SharedPreferences when the
 * Application starts and written back whenever it changes. The stored cycle start midnight, the
 * cycle length and today's date give the current cycle day. setNewCycleDay splits that day into a
 * week and a day within that week, which other classes read. setCycleLength and resetCalendarStart
 * rewrite the start date, and updateCurrentCalendarDay recomputes the day. Two separate nag
 * schedules each keep a next-due midnight and an opt-out flag in preferences, and every static
 * method that writes preferences relies on onCreate having set myPrefs first.
 */
package com.zenlevia.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenlevia.base.utils.TimeDuration;

import java.util.Calendar;

public class MyApplication extends Application {

	//class constants for logging
	private static final String TAG = "MyApplication";
	
	//other constants
	public static int CYCLE_LENGTH_MIN = 22;
	public static int CYCLE_LENGTH_AVG = 28;
	public static int CYCLE_LENGTH_MAX = 49;
	public static int OVULATION_DAY_OF_WEEK = 28;
	public static int PERIOD_START_MIN = 1;
	/**
	 * Copied from CYCLE_LENGTH_MAX once, when the class initialises; later changes to
	 * CYCLE_LENGTH_MAX do not carry over.
	 */
	public static int PERIOD_START_MAX = CYCLE_LENGTH_MAX;
	public static int TOD_MIN = 0;
	public static int OLD_TOD_MAX = 23;//from when old code was grouping times into periods
	public static int REMINDER_DEFAULT_HOUR = 8;
	public static int REMINDER_DEFAULT_MINUTE = 0;

    // we'll use java's Calendar object to calculate day numbers;
	// cycle length is 22, 28, up to 49
	public static int theOvulationDay;
	/**
	 * Kept paired with theOvulationDay = theCycleLength - 14; getHHPreferences and setCycleLength
	 * always set both together, so 28 gives ovulation day 14.
	 */
	public static int theCycleLength;//22, 28, up to 49
	public static String CYCLE_LENTGH_KEY = "cycle_length_key";
	
	//reminder settings
	public static boolean remindersEnabled;
	public static String REMINDERS_KEY = "reminders_key";
	public static String OLD_REMINDERS_TIME_KEY = "reminders_time_key";
	public static String NEW_REMINDERS_TIME_KEY = "new_reminders_time";

	private static String CALENDAR_START_KEY = "calendar_start_key";
	private static String CALENDAR_START_WRITTEN_KEY = "calendar_start_written_key";
	public static boolean disclaimerConfirmed;
	private static String DISCLAIMER_CONFIRMED_KEY = "disclaimer_confirmed_key";//to write to pref
	private static String NEXT_NAG_DATE = "next_nag_date_key";
	private static String NO_MORE_NAG = "no_more_nag_key";
    //Pro nag
    private static String NEXT_NAG_DATE_FOR_PRO = "next_nag_date_for_pro_key";
    private static String NO_MORE_NAG_FOR_PRO = "no_more_nag_for_pro_key";

	/**
	 * onCreate replaces this with a fresh TimeDuration before preferences are read, so
	 * setReminderPreferences must not run before onCreate.
	 */
	public static TimeDuration reminderDuration = null;
	/**
	 * Always a local midnight, because every write comes from dateWithZeroTime, sometimes shifted
	 * back by whole days.
	 */
	private static Calendar calendarStart;
	
	//application static day number variables
	public static boolean dontUpdateHoroscopeFlag = false;
	/**
	 * Written only by setNewCycleDay, always together with cycleWeek and cycleDayOfWeek.
	 */
	public static int cycleDay = 1;//so we can determine if it has changed or not when app is resumed, 1 up to the cycle length
	public static int cycleWeek = 1;//1-4
	/**
	 * Position inside cycleWeek. It can exceed 7 in week 2 or week 4 for longer cycles, and it is
	 * fixed at 13 on the ovulation day.
	 */
	public static int cycleDayOfWeek = 1;

	//Calculated for nag delays
	private static long MS_IN_DAY = 24L*60L*60L*1000L;
	/**
	 * A nag date is stored as today's midnight plus one of these delays: 14 days for this nag and
	 * 10 days for the pro nag.
	 */
	private static long INITIAL_NAG_DELAY_IN_MS = MS_IN_DAY*14L;
	private static long REMIND_ME_LATER_DELAY_IN_MS = MS_IN_DAY*14L;

	private static long INITIAL_NAG_DELAY_FOR_PRO_IN_MS = MS_IN_DAY*10L;
    private static long REMIND_ME_LATER_DELAY_FOR_PRO_IN_MS = MS_IN_DAY*10L;

	/**
	 * Once true, it stays true until setNoMoreNag or remindMeLater clears it, because displayNag
	 * only rechecks while it is false.
	 */
	private static boolean displayNagFlag = false;
	private static SharedPreferences myPrefs;

    // static context so singletons can get an ApplicationContext
    private static Context mContext;

    //Pro nag
    private static boolean displayNagFlagForPro = false;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        mContext = this;

        //need one so we don't have to check for null all the time
        reminderDuration = new TimeDuration();

        // Must run first: it sets myPrefs, which every later step reads, and theOvulationDay,
        // which the cycle-day split below needs.
        getHHPreferences();

        getCalendarStart();
        //today's cycle day
        updateCurrentCalendarDay();
        checkNagDate();//to see if we should show the view

        // The pro nag is checked on its own schedule, independent of the first nag.
        checkNagDateForPro();

    }

	private void getHHPreferences(){
		myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		//gets cycle length from myPrefs
		//defaults to CYCLE_LENGTH_AVG on first run, falls back to CYCLE_LENGTH_MIN if the stored value is out of range
		theCycleLength = myPrefs.getInt(CYCLE_LENTGH_KEY, CYCLE_LENGTH_AVG);
		// A stored 60 becomes 22, not the 28 used when nothing is stored.
		if(theCycleLength < CYCLE_LENGTH_MIN || theCycleLength > CYCLE_LENGTH_MAX){
			theCycleLength = CYCLE_LENGTH_MIN;
		}
		theOvulationDay = theCycleLength - 14;
		
		//get reminders enabled boolean
		remindersEnabled = myPrefs.getBoolean(REMINDERS_KEY, true);//default to true for first time
		//get reminder time - should be duration from midnight
		int tmpDuration = myPrefs.getInt(NEW_REMINDERS_TIME_KEY, -1);
		// -1 marks a missing new-format value, and only in that case is the old hour-based key
		// consulted.
		if (tmpDuration < 0) {	// no duration or invalid value, but from a previous version?
			int oldReminderValue = myPrefs.getInt(OLD_REMINDERS_TIME_KEY, -1);
			/*
			 * possible existing values:
			 *   0-23 are valid hours up through midnight to 11pm for reminder times
			 * otherwise, leave default from new install (eight am)
			 */
			if (oldReminderValue >= 0 && oldReminderValue <= OLD_TOD_MAX) {
				// Old values were whole hours, so they are multiplied by 60 before setDuration; 7
				// becomes 420. The migrated value is not written to NEW_REMINDERS_TIME_KEY here,
				// so the migration runs again on each start until setReminderPreferences saves a
				// value.
				tmpDuration = oldReminderValue * 60;
			}
			// The old key is removed only when it is absent or negative; a valid hour, or a value
			// above OLD_TOD_MAX, stays stored.
			if (oldReminderValue < 0) {//still here? clean up
				SharedPreferences.Editor editor = myPrefs.edit();
				editor.remove(OLD_REMINDERS_TIME_KEY);
				editor.commit();
			}
		}
		// Reached when neither key gave a usable value, including old values above OLD_TOD_MAX.
		if (tmpDuration < 0) {
			reminderDuration.setTime(REMINDER_DEFAULT_HOUR, REMINDER_DEFAULT_MINUTE);
		}
		else {
			reminderDuration.setDuration(tmpDuration);
		}

		disclaimerConfirmed = myPrefs.getBoolean(DISCLAIMER_CONFIRMED_KEY, false);
	}
	
	/**
	 * Sets the static flag and saves it; myPrefs must already have been set by onCreate.
	 */
	public static void confirmDisclaimer(){
		disclaimerConfirmed = true;
    	SharedPreferences.Editor editor = myPrefs.edit();
		editor.putBoolean(DISCLAIMER_CONFIRMED_KEY, disclaimerConfirmed);
		editor.commit();
	}
	
	//just set "dirty" variables and write them to preferences here
	//then we can call cancel or reset or nothing if no changes
	public static void setReminderPreferences(boolean mRemindersEnabled, int newReminderDuration){
		remindersEnabled = mRemindersEnabled;
		reminderDuration.setDuration(newReminderDuration);
		
		//write to sharedpreferences
    	SharedPreferences.Editor editor = myPrefs.edit();
		editor.putBoolean(REMINDERS_KEY, mRemindersEnabled);
		// Saves the value read back from reminderDuration rather than the argument, so whatever
		// setDuration keeps is what gets stored.
		editor.putInt(NEW_REMINDERS_TIME_KEY, reminderDuration.getDuration());
		editor.commit();
	}
	
	/**
	 * The new length is saved as given, and the range check happens only when getHHPreferences
	 * loads it. The ovulation day is recomputed before resetCalendarStart so that setNewCycleDay
	 * splits the day using the new length.
	 */
	public static void setCycleLength(int theNewCycleLength, int daysSinceLastPeriod){
		theCycleLength = theNewCycleLength;
		theOvulationDay = theCycleLength - 14;
    	SharedPreferences.Editor editor = myPrefs.edit();
		editor.putInt(CYCLE_LENTGH_KEY, theCycleLength);
		editor.commit();
		resetCalendarStart(daysSinceLastPeriod);
	}
	
    //whole calendar days between two dates, correcting for days that are not exactly MS_IN_DAY long
    private static long getWholeDaysDifference(Calendar previousDate, Calendar futureDate){
    	// Both ends are copied and set to midnight, so the time of day never changes the count and
    	// the caller's Calendars are not modified.
    	Calendar myFutureDate = dateWithZeroTime(futureDate);
    	Calendar myPreviousDate = dateWithZeroTime(previousDate);

        long futureMS = myFutureDate.getTimeInMillis();
        long previousMS = myPreviousDate.getTimeInMillis();

		// Integer division undercounts when a clock change shortens a day in the range. For two
		// midnights 30 days apart across a day that is one hour short, the gap is 29 days and 23
		// hours, so this gives 29.
		long diff = (futureMS - previousMS)/MS_IN_DAY;

        //start with whole days so whether we go forward and add or back and subtract,
        //we have most of the distance we need - we're down to a fraction of a day
        myPreviousDate.add(Calendar.DAY_OF_YEAR, (int)diff);
        previousMS = myPreviousDate.getTimeInMillis();

        // Reached only when a day in the range was not exactly MS_IN_DAY long, leaving the shifted
        // start off the target by part of a day.
        if(previousMS != futureMS) {
            //we now have a previous date (whole) days off, + some fraction of a day
            //so lets go back/forward the right direction
            int step = (previousMS < futureMS) ? 1 : -1;
            // Each pass adds one calendar day and counts it. In the 29-day example, one forward
            // step lands exactly on the target midnight and makes diff 30.
            do {
                myPreviousDate.add(Calendar.DAY_OF_MONTH, step);
                diff += step;
            } while (myPreviousDate.getTimeInMillis() < futureMS);
        }

		return diff;		
	}
	
	
	public static void resetCalendarStart(int daysSinceLastPeriod){
		Calendar theCalendar = dateWithZeroTime();
		//today counts as day 1, so go back daysSinceLastPeriod - 1 days
		if (daysSinceLastPeriod > 1){
			// With daysSinceLastPeriod 3 the start moves back 2 days, so today becomes day 3; a
			// value of 1 or less leaves the start at today.
			theCalendar.add(Calendar.DAY_OF_MONTH, -1 * (daysSinceLastPeriod - 1));	//so 0 is day 1, days1 is day 2...
		}
   	
		calendarStart = theCalendar;

		saveCalendarStartDate();
		
		// The argument goes through unchanged as the cycle day, so a value below 1 is stored as
		// is.
		setNewCycleDay(daysSinceLastPeriod);
	}
	
    /**
     * Saves the written flag along with the millis so that getCalendarStart can tell a saved start
     * from a first run.
     */
    private static void saveCalendarStartDate(){
    	SharedPreferences.Editor editor = myPrefs.edit();
		editor.putBoolean(CALENDAR_START_WRITTEN_KEY, true);
		editor.putLong(CALENDAR_START_KEY, calendarStart.getTimeInMillis());
		editor.commit();    	
    }
    
    
    //returns whether the cycle day changed
    private static boolean setNewCycleDay(int newCycleDay){
     	boolean dayChanged = false;
    	if(cycleDay != newCycleDay){
    		dayChanged = true;
    	}
    	cycleDay = newCycleDay;
    	
    	// Splits the day into phases around theOvulationDay: days 1-7, the days before ovulation,
    	// the ovulation day itself, the 8 days after it, then the rest. With a 28-day cycle
    	// (ovulation day 14), day 10 is week 2 day 3, day 14 is week 2 day 13, day 22 is week 3
    	// day 8 and day 23 is week 4 day 1.
    	if(cycleDay <= 7){
    		cycleWeek = 1;
    		cycleDayOfWeek = cycleDay;
    	} else {
        	if (cycleDay < theOvulationDay) {
        		cycleWeek = 2;
        		cycleDayOfWeek = cycleDay - 7;
        	} else{
        		if (cycleDay == theOvulationDay){
    	    		cycleWeek = 2;
    	    		cycleDayOfWeek = 13;
    	    	}
    	    	else{
    	    		if(cycleDay > theOvulationDay && cycleDay <= theOvulationDay + 8){
    	    			cycleWeek = 3;
    	    			cycleDayOfWeek = cycleDay - theOvulationDay;
    	    		} else {
    	    			cycleWeek = 4;
    	    			cycleDayOfWeek = cycleDay - theOvulationDay - 8;
    	    		}
    	    	}
            }
    	}
    	return dayChanged;
    }

	//return whether or not cycleDay value changed
	public static boolean updateCurrentCalendarDay(){
		// Stays true on the reset path, since restarting the cycle counts as a change.
		boolean dayChanged = true;
		Calendar cToday = dateWithZeroTime();
		long dayDiff = getWholeDaysDifference(calendarStart, cToday);
        if(dayDiff < 0){ //the start date is in the future - restart the cycle today
			resetCalendarStart(1);
		} else {
			// A start 30 days ago with a 28-day cycle gives dayDiff 30, which wraps to 2, so the
			// cycle day is 3.
			if (dayDiff >= theCycleLength){
				dayDiff = dayDiff%theCycleLength;//wrap into the current cycle
			}
			// Adds 1 because the start date itself is cycle day 1.
			dayChanged = setNewCycleDay((int)(dayDiff + 1));
		}
		return dayChanged;
	}
	
	/**
	 * Restores the saved start midnight. On a first run it uses today's midnight and saves it, so
	 * the first launch begins at cycle day 1.
	 */
	private void getCalendarStart(){
		boolean calendarWritten = myPrefs.getBoolean(CALENDAR_START_WRITTEN_KEY, false);
		Calendar cToday = dateWithZeroTime();
		long theTimeInMS = cToday.getTimeInMillis();

		if(calendarWritten){
			theTimeInMS = myPrefs.getLong(CALENDAR_START_KEY, theTimeInMS);
			calendarStart = Calendar.getInstance();
			calendarStart.setTimeInMillis(theTimeInMS);
		} else {
			calendarStart = cToday;
			saveCalendarStartDate();
		}
	}

	/**
	 * Does nothing after the user opts out, leaving displayNagFlag as it was. A stored 0 means
	 * nothing is scheduled yet, so the first check schedules a date 14 days ahead and hides the
	 * nag. Later checks show the nag once today's midnight reaches the stored date.
	 */
	private static void checkNagDate(){

        Calendar cToday = dateWithZeroTime();

		if(!myPrefs.getBoolean(NO_MORE_NAG, false)){//if did not press 'no, thanks'
			long todayInMS = cToday.getTimeInMillis();
			long theTimeInMS = myPrefs.getLong(NEXT_NAG_DATE, 0L);
			if(theTimeInMS == 0){ //not yet set, set to 14 days in millis from today
				theTimeInMS = todayInMS + INITIAL_NAG_DELAY_IN_MS;
				SharedPreferences.Editor editor = myPrefs.edit();
				editor.putLong(NEXT_NAG_DATE, theTimeInMS);
				editor.commit();
				displayNagFlag = false;
			}
			else{
				displayNagFlag = (theTimeInMS <= todayInMS);
			}
		}
    }
    
	/**
	 * The date is reset to 0, but checkNagDate never reads it while NO_MORE_NAG is true.
	 */
	public static void setNoMoreNag(){
    	SharedPreferences.Editor editor = myPrefs.edit();
		editor.putLong(NEXT_NAG_DATE, 0L);			
		editor.putBoolean(NO_MORE_NAG, true);
		editor.commit();
		displayNagFlag = false;
    }

	/**
	 * Moves the next nag to 14 days after today's midnight and clears any opt-out.
	 */
	public static void remindMeLater(){
		Calendar cToday = dateWithZeroTime();
		long todayInMS = cToday.getTimeInMillis();
    	SharedPreferences.Editor editor = myPrefs.edit();
		editor.putLong(NEXT_NAG_DATE, todayInMS + REMIND_ME_LATER_DELAY_IN_MS);			
		editor.putBoolean(NO_MORE_NAG, false);
		editor.commit();
		displayNagFlag = false;
    }
	
	/**
	 * Rereads preferences only while the flag is false, so a due nag keeps being reported until
	 * the user picks an option.
	 */
	public static boolean displayNag(){
		if(!displayNagFlag){
			checkNagDate();
		}
		return displayNagFlag;
	}
	
	public static Calendar dateWithZeroTime(){
		return dateWithZeroTime(Calendar.getInstance());
	}
	/**
	 * Works on a clone, so the caller's Calendar is left unchanged, and the result stays in that
	 * Calendar's time zone.
	 */
	private static Calendar dateWithZeroTime(Calendar theDate){
		Calendar myDate = (Calendar) theDate.clone();
		myDate.set(Calendar.HOUR_OF_DAY, 0);
		myDate.set(Calendar.MINUTE, 0);
		myDate.set(Calendar.SECOND, 0);
		myDate.set(Calendar.MILLISECOND, 0);
		return myDate;
	}

	//Another nag after a different interval
	private static void checkNagDateForPro(){
        // Uses the same scheme as checkNagDate with its own keys and a 10-day first delay, so the
        // two nags never affect each other.
        Calendar cToday = dateWithZeroTime();

		if(!myPrefs.getBoolean(NO_MORE_NAG_FOR_PRO, false)) {//if did not press 'no, thanks'
			long todayInMS = cToday.getTimeInMillis();
			long theTimeInMS = myPrefs.getLong(NEXT_NAG_DATE_FOR_PRO, 0);
			if (theTimeInMS == 0) { //not yet set, set to defined interval ms from today
				theTimeInMS = todayInMS + INITIAL_NAG_DELAY_FOR_PRO_IN_MS;
				SharedPreferences.Editor editor = myPrefs.edit();
				editor.putLong(NEXT_NAG_DATE_FOR_PRO, theTimeInMS);
				editor.commit();
				displayNagFlagForPro = false;
			} else {
				displayNagFlagForPro = (theTimeInMS <= todayInMS);
			}
		}
	}

	public static void setNoMoreNagForPro(){
    	SharedPreferences.Editor editor = myPrefs.edit();
		editor.putLong(NEXT_NAG_DATE_FOR_PRO, 0L);

		editor.putBoolean(NO_MORE_NAG_FOR_PRO, true);
		editor.commit();
		displayNagFlagForPro = false;
	}

	/**
	 * Moves the pro nag to 10 days after today's midnight and clears its opt-out.
	 */
	public static void remindMeLaterForPro(){
		Calendar cToday = dateWithZeroTime();

		long todayInMS = cToday.getTimeInMillis();
    	SharedPreferences.Editor editor = myPrefs.edit();
		editor.putLong(NEXT_NAG_DATE_FOR_PRO, todayInMS + REMIND_ME_LATER_DELAY_FOR_PRO_IN_MS);
		editor.putBoolean(NO_MORE_NAG_FOR_PRO, false);
		editor.commit();
		displayNagFlagForPro = false;
	}

	/**
	 * Like displayNag, a due pro nag keeps returning true until setNoMoreNagForPro or
	 * remindMeLaterForPro runs.
	 */
	public static boolean displayNagForPro(){
		if(!displayNagFlagForPro){
			checkNagDateForPro();
		}
		return displayNagFlagForPro;
	}

}
