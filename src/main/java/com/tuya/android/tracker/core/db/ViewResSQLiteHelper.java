/*
 * Opens the tracker database file and, on first use, creates its single table with an
 * auto-increment id, a resource URL and a view path, both stored as text.
 */
package com.tuya.android.tracker.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ViewResSQLiteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ty_tracker.db";


    private static final int DB_VERSION = 1;

    static final String RES_TABLE = "viewResInfo";
    static final String VIEW_RES_URL = "resUrl";
    static final String VIEW_PATH = "viewPath";

    private static final String CREATE_VIEW_RES_TABLE = "CREATE TABLE IF NOT EXISTS " + RES_TABLE
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + VIEW_RES_URL + " TEXT," + VIEW_PATH + " TEXT)";



    public ViewResSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_VIEW_RES_TABLE);
    }

    /**
     * With the version fixed at 1 this is never called, and raising the version without code here
     * keeps the old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
