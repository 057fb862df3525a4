/*
 * Holds one diary row, with its database id, day number and notes text. DatabaseHelper fills it
 * either through the full constructor after an insert or through the setters while reading a
 * cursor.
 */
package com.zenlevia.base.database;

public class Diary {
    private long id;
    private int DayNum;
    private String Notes;

    public Diary() {
    }

    public Diary(long theID, int theDayNum, String theNotes) {
        id = theID;
        DayNum = theDayNum;
        Notes = theNotes;
    }

    //setters
    public void setID(long theID) {
        id = theID;
    }

    public void setDayNum(int theDayNum) {
        DayNum = theDayNum;
    }

    public void setNotes(String theNotes) {
        Notes = theNotes;
    }

    //getters
    public long getID() {
        return id;
    }

    public int getDayNum() {
        return DayNum;
    }

    public String getNotes() {
        return Notes;
    }
}
