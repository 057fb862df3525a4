/*
 * Keeps a time of day as hours (0 to 23) and minutes, and converts it to and from minutes since
 * midnight and 12-hour form. AlarmUtils reads getHours and getMinutes to set the alarm.
 */
package com.zenlevia.base.utils;

import java.util.Calendar;

public class TimeDuration {
    private int hours;
    private int minutes;

    public TimeDuration() {
        //Get current time/date
        Calendar c = Calendar.getInstance();
        hours = c.get(Calendar.HOUR_OF_DAY);
        minutes = c.get(Calendar.MINUTE);
    }

    /**
     * Example: 450 gives hours 7 and minutes 30.
     */
    public TimeDuration(int initialDuration) {
        setDuration(initialDuration);
    }

    public void setDuration(int theDuration) {
        hours = theDuration / 60;
        minutes = theDuration % 60;
    }

    public void setTime(int inHours, int inMinutes) {
        hours = inHours;
        minutes = inMinutes;
    }

    /**
     * An ampmIndex of 0 means AM and any other value means PM. Examples: 12 AM gives 0, 12 PM
     * stays 12, 3 PM gives 15.
     */
    public void set12HourTime(int inHours, int inMinutes, int ampmIndex) {
        if (ampmIndex == 0) {    //AM
            if (inHours == 12) {
                hours = 0;
            }
            else{
                hours = inHours;
            }
        }
        else {  //PM
            if (inHours == 12) {
                hours = inHours;
            }
            else {
                hours = inHours + 12;
            }
        }
        minutes = inMinutes;
    }

    public int getDuration() {
        return hours*60 + minutes;
    }

    public int getHours() {
        return hours;
    }

    /**
     * Examples: hour 0 gives 12, 12 stays 12, 13 gives 1.
     */
    public int get12Hour() {
        if (hours == 0) {
            return 12;
        }
        else {
            if (hours < 13) {
                return hours;
            }
            else {
                return hours-12;
            }
        }
    }

    public int getAMPMIndex() {
        if (hours < 12) {
            return 0;
        }
        else {
            return 1;
        }
    }

    public int getMinutes() {
        return minutes;
    }

    /**
     * Examples: 0:05 gives "12:05 AM", 12:00 gives "12:00 PM", 15:07 gives "3:07 PM".
     */
    public String get12HourString() {
        int hour12 = hours;
        //Most hours stay the same
        String am_pm = "AM";
        if (hours == 0) {
            hour12 = 12; //midnight
        }
        else if (hours == 12) {
            am_pm = "PM"; //noon
        }
        else if (hours > 12) {
            hour12 = hours - 12;
            am_pm = "PM";
        }

        return String.format("%d:%02d %s", hour12, minutes, am_pm);
    }

    public String get24HourString() {
        // Zero-padded, for example 7:05 gives "07:05".
        return String.format("%02d:%02d", hours, minutes);
    }
}
