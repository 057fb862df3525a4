/*
 * Holds one notes row's cycle day number and whether that day is today; NotesFragment creates
 * these and NotesListViewAdapter reads them.
 */
package com.zenlevia.base;

public class NotesRowItem {
	
	private int mDayNumber;
	private boolean mIsToday = false;
	
    public NotesRowItem(int dayNumber, boolean isToday ) {
        this.mDayNumber = dayNumber;
        this.mIsToday = isToday;
    }
    public int getDayNumber(){
    	return this.mDayNumber;
    }
    public void setDayNumber(int theValue){
    	this.mDayNumber = theValue;
    }
    
    public boolean isToday(){
    	return mIsToday;
    }
    public void setAsToday(){
    	mIsToday = true;
    }
}
