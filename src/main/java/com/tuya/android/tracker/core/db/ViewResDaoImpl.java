/*
 * Stores and looks up one resource URL per view path in a single SQLite table, through one
 * process-wide instance that owns the helper. Writes are synchronized on that instance, while
 * query and clear are not. Rows are matched by view path, and query returns an empty bean rather
 * than null when nothing matches.
 */
package com.tuya.android.tracker.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ViewResDaoImpl implements ViewResDao {

    ViewResSQLiteHelper mDbHelper;

    private ViewResDaoImpl(Context context) {
        mDbHelper = new ViewResSQLiteHelper(context);
    }

    private static volatile ViewResDaoImpl mInstance;

    public static ViewResDaoImpl getDefault(Context context) {
        if (mInstance == null) {
            synchronized (ViewResDaoImpl.class) {
                if (mInstance == null) {
                    // Only the application context reaches the helper, and the context passed on
                    // any later call is ignored once the instance exists.
                    mInstance = new ViewResDaoImpl(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    @Override
    public synchronized void add(ViewResBean viewResBean) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues con = new ContentValues();
        con.put(ViewResSQLiteHelper.VIEW_PATH, viewResBean.getViewPath());
        con.put(ViewResSQLiteHelper.VIEW_RES_URL, viewResBean.getResUrl());
        // No existing row is checked, so adding the same path twice leaves two rows with that
        // path.
        db.insert(ViewResSQLiteHelper.RES_TABLE, null, con);
        con.clear();
    }

    @Override
    public synchronized void update(ViewResBean updateViewResBean) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues con = new ContentValues();
        con.put(ViewResSQLiteHelper.VIEW_PATH, updateViewResBean.getViewPath());
        con.put(ViewResSQLiteHelper.VIEW_RES_URL, updateViewResBean.getResUrl());
        // Every row whose path equals the bean's path is rewritten; if none exists, nothing is
        // inserted.
        db.update(ViewResSQLiteHelper.RES_TABLE, con, ViewResSQLiteHelper.VIEW_PATH + "=?", new String[] {updateViewResBean.getViewPath()});
        con.clear();
    }

    @Override
    public ViewResBean query(String viewPath) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor c = db.query(ViewResSQLiteHelper.RES_TABLE, null, ViewResSQLiteHelper.VIEW_PATH + "=?", new String[] {viewPath},
                null, null, null);
        ViewResBean viewResBean = new ViewResBean();
        if (c != null) {
            // If several rows share the path, the last one read wins; with no rows the URL stays
            // unset, and the bean's path is never filled in either case.
            while (c.moveToNext()) {
                String resUrl = c.getString(c.getColumnIndex(ViewResSQLiteHelper.VIEW_RES_URL));
                viewResBean.setResUrl(resUrl);
            }
            c.close();
        }
        return viewResBean;
    }

    @Override
    public void clear() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(ViewResSQLiteHelper.RES_TABLE, null, null);
    }

}
