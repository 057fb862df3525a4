/*
 * Stores one diary entry per day number in a single SQLite table and maps rows to and from Diary
 * objects. SQLiteOpenHelper creates the table through onCreate the first time a database is
 * requested. Every data method opens the database, runs one insert, query, update or delete, and
 * closes it before returning. updateDiary writes through createDiary when no entry exists yet for
 * the day, so callers can use it to save notes whether or not that day was saved before.
 */
package com.zenlevia.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Changing this name makes SQLiteOpenHelper open a different, empty database file.
     */
    private static final String DATABASE_NAME = "hhDB";

    // Database version must be incremented whenever an alter happens on database structure // or contents
    private static final int DATABASE_VERSION = 1;

    // table names
    private static final String TABLE_DIARY = "diary";

    // common column names
    private static final String COL_ID = "id";

    // diary table column names
    private static final String COL_DIARY_DAY_NUM = "DayNum";
    private static final String COL_DIARY_NOTES = "Notes";


    // Strings used for CREATE and DELETE

    private static final String CREATE_TABLE_DIARY =
            "CREATE TABLE " + TABLE_DIARY
                    + "(" + COL_ID + " INTEGER PRIMARY KEY"
                    + "," + COL_DIARY_DAY_NUM + " INTEGER NOT NULL UNIQUE"
                    + ", " + COL_DIARY_NOTES + " TEXT"
                    + ")";


    /**
     * Deletion matches on the primary key, with the id passed as a bound argument.
     */
    private static final String DELETE_WHERE_CLAUSE = COL_ID + " = ?";

    /**
     * Uses the fixed name and version, so onUpgrade runs only when DATABASE_VERSION rises, and it
     * then drops the table and loses every stored entry.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
      db.execSQL(CREATE_TABLE_DIARY);
    }

    // Upgrading
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DIARY);
        // create new tables
        onCreate(db);
    }

    /**
     * Runs on every open, after onCreate or onUpgrade, and turns on foreign key enforcement for
     * that connection.
     */
    @Override
    public void onOpen(SQLiteDatabase db)
    {
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    /**
     * Lets the caller pick the file name, cursor factory and version instead of the fixed ones.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /*----------------------------------------------------------------------------------------*/
    /*------------------------------- Start of Diary Methods ----------------------------*/
    /*----------------------------------------------------------------------------------------*/

    public Diary createDiary(int theDayNum, String theNotes) {
        // The first call on a new install triggers onCreate, so the table exists before the insert
        // runs.
        SQLiteDatabase db = this.getWritableDatabase();

        Diary theDiary = null;

        ContentValues values = new ContentValues();
        values.put(COL_DIARY_DAY_NUM, theDayNum);
        values.put(COL_DIARY_NOTES, theNotes);

        // insert row
        long diary_id = db.insert(TABLE_DIARY, null, values);

        // insert returns -1 on failure, for example when DayNum is already stored, because that
        // column is UNIQUE; the method then returns null.
        if (diary_id >= 0) {
            theDiary = new Diary(diary_id, theDayNum, theNotes);
        }

        db.close();

        return theDiary;
    }

    /**
     * get all diary entries
     */
    public List<Diary> getAllDiaries() {
        List<Diary> theDiaries = new ArrayList<Diary>();

        SQLiteDatabase db = this.getReadableDatabase();

        // using raw query
        String selectQuery = "SELECT  * FROM " + TABLE_DIARY;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.getCount() > 0) {
                // The count check guarantees a first row, so the do-while reads it before
                // moveToNext advances.
                c.moveToFirst();

                do {
                    Diary theDiary = new Diary();
                    // Columns are looked up by name, so the order that SELECT * returns does not
                    // matter.
                    theDiary.setID(c.getInt(c.getColumnIndex(COL_ID)));
                    theDiary.setDayNum(c.getInt(c.getColumnIndex(COL_DIARY_DAY_NUM)));
                    theDiary.setNotes(c.getString(c.getColumnIndex(COL_DIARY_NOTES)));
                    theDiaries.add(theDiary);
                } while (c.moveToNext());
            }

            c.close();
        }
        db.close();

        return theDiaries;
    }


    /**
     * get single diary entry
     */
    public Diary getDiary(long theDiaryID) {
        // Looks up by primary key and returns null when no row has that id.
        SQLiteDatabase db = this.getReadableDatabase();
        Diary theDiary = null;

        String selectQuery = "SELECT  * FROM " + TABLE_DIARY + " WHERE " + COL_ID + " = " + theDiaryID;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.getCount() > 0) {
                theDiary = new Diary();

                c.moveToFirst();

                theDiary.setID(c.getInt(c.getColumnIndex(COL_ID)));
                theDiary.setDayNum(c.getInt(c.getColumnIndex(COL_DIARY_DAY_NUM)));
                theDiary.setNotes(c.getString(c.getColumnIndex(COL_DIARY_NOTES)));

            }

            c.close();
        }

        db.close();
        return theDiary;
    }

    /**
     * Because of overloading, getDiary(5) with an int argument resolves here and searches by day
     * number, while getDiary(5L) searches by id. UNIQUE on DayNum means at most one row matches,
     * and null is returned when none does.
     */
    public Diary getDiary(int theDayNum){
        SQLiteDatabase db = this.getReadableDatabase();
        Diary theDiary = null;

        String selectQuery = "SELECT  * FROM " + TABLE_DIARY + " WHERE " + COL_DIARY_DAY_NUM + " = " + theDayNum;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.getCount() > 0) {
                theDiary = new Diary();

                c.moveToFirst();

                theDiary.setID(c.getInt(c.getColumnIndex(COL_ID)));
                theDiary.setDayNum(c.getInt(c.getColumnIndex(COL_DIARY_DAY_NUM)));
                theDiary.setNotes(c.getString(c.getColumnIndex(COL_DIARY_NOTES)));

            }

            c.close();
        }

        db.close();
        return theDiary;

    }

    /**
     * update diary
     */
    public int updateDiary(int theDayNum, String theNotes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only the notes change; DayNum stays the key used to find the row.
        values.put(COL_DIARY_NOTES, theNotes);

        // updating row
        int rowsUpdated = db.update(TABLE_DIARY, values, COL_DIARY_DAY_NUM + " = ?",
                new String[]{String.valueOf(theDayNum)});
        db.close();
        // When no row has this day, the entry is inserted instead, but rowsUpdated stays 0, so a
        // return of 0 means an insert was attempted.
        if (rowsUpdated == 0) {
            createDiary(theDayNum, theNotes);
        }

        return rowsUpdated;
    }

    /**
     * delete diary entry
     */
    public int deleteDiary(Diary theDiary) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the id of theDiary is used; the method returns the number of rows deleted, which is
        // 0 when the id is not stored.
        String[] whereArgs = new String[] {Long.toString(theDiary.getID())};
        int rows = db.delete(TABLE_DIARY, DELETE_WHERE_CLAUSE, whereArgs);
        db.close();
        return rows;
    }

}
