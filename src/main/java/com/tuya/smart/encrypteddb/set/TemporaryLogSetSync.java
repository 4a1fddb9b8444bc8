/*
 * Keeps LogBean rows in the "temporary_log" table with the same insert, upsert, delete and query
 * paths as LogSetSync, plus a repeatKey column by which rows can be found, counted and deleted.
 * Public methods fetch the writable database from DataBaseHelper and pass it to private per-row
 * helpers, letting batch calls group many rows in one transaction. toContentValues and toBean
 * define the column mapping in both directions. Errors are printed and turned into DATABASE_ERROR,
 * 0 or an empty list; TemporaryLogSetAsyn runs these same methods as DBExecutor tasks.
 */
package com.tuya.smart.encrypteddb.set;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;
import com.tuya.smart.encrypteddb.DataBaseHelper;
import com.tuya.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时日志
 * */
public class TemporaryLogSetSync {

    /**
     * Returned when an operation fails before producing a value; batch methods compare against it
     * to skip failed rows.
     */
    public static final int DATABASE_ERROR = -1;
    /**
     * Starting value for deleteList and the count queries, so an empty batch or a failed count
     * yields 0.
     */
    public static final int DEFAULT_RESULT = 0;

    /**
     * A non-empty createId makes this an upsert keyed by createId, otherwise a new row is
     * inserted; the result is a row id after an insert but a changed-row count after an update.
     */
    public static long insert(LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            if (null != logBean.getCreateId() && !logBean.getCreateId().equals(""))
                result = insertOrUpdate(writableDatabase, logBean);
            else
                result = insert(writableDatabase, logBean);
        } catch (Exception e) {
            e.printStackTrace();
            result = DATABASE_ERROR;
        }
        return result;

    }

    /**
     * Lookup and write share one transaction so the existence check and the insert or update
     * commit together.
     */
    private static long insertOrUpdate(SQLiteDatabase db, LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            db.beginTransaction();
            ArrayList<LogBean> list = findByCreateId(db, logBean.getCreateId());
            if (list.size() == 0) {
                result = insert(db, logBean);
            } else {
                // Copying the stored id onto the bean makes update target that row; only the first
                // match is used even if several rows share the createId, and the caller's bean
                // keeps the id.
                logBean.setId(list.get(0).getId());
                result = update(db,logBean);
            }
            // Marking success before endTransaction makes endTransaction commit rather than roll
            // back.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only columns put by toContentValues change, so null fields and a 0 timestamp keep their
     * stored values; returns how many rows had the bean's id.
     */
    private static long update(SQLiteDatabase db, LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            ContentValues values = toContentValues(logBean);
            try {
                result = db.update("temporary_log", values, "id=?", new String[]{String.valueOf(logBean.getId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 from SQLiteDatabase.insert on failure, which equals
     * DATABASE_ERROR.
     */
    private static long insert(SQLiteDatabase db, LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            ContentValues values = toContentValues(logBean);
            try {
                result = db.insert("temporary_log", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Plain-inserts each bean in one transaction, ignoring createId; result starts at -1 and adds
     * each successful row id, e.g. ids 7 and 8 give 14, while an empty list gives -1.
     */
    public static long insertList(List<LogBean> logBeanList) {
        long result = DATABASE_ERROR;
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            writableDatabase.beginTransaction();
            for (LogBean logBean : logBeanList) {
                long insertOneResult = insert(writableDatabase, logBean);
                if (insertOneResult != DATABASE_ERROR) {
                    result += insertOneResult;
                }
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long delete(LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            result = delete(DataBaseHelper.getInstance().getWritableDatabase(), logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Finds and deletes every row with this repeatKey in one transaction, using the handle-taking
     * findByRepeatKey so the lookup joins it; a bean is kept in the result whenever its delete did
     * not fail, even if no row was removed, and an unmatched key gives an empty list.
     */
    public static List<LogBean> deleteByRepeatKey(String repeatKey) {
        List<LogBean> deletedList = new ArrayList<>();
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            writableDatabase.beginTransaction();
            List<LogBean> needDeleteList = findByRepeatKey(writableDatabase, repeatKey);
            for (LogBean logBean : needDeleteList) {
                long oneResult = delete(writableDatabase, logBean);
                if (oneResult != DATABASE_ERROR) {
                    deletedList.add(logBean);
                }
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedList;
    }

    /**
     * Sums deleted-row counts from 0 in one transaction, skipping per-row failures; e.g. beans
     * with ids 3, 4 and 99 where only 3 and 4 exist give 2.
     */
    public static long deleteList(List<LogBean> logBeanList) {
        long result = DEFAULT_RESULT;
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            writableDatabase.beginTransaction();
            for (LogBean logBean : logBeanList) {
                long oneResult = delete(writableDatabase, logBean);
                if (oneResult != DATABASE_ERROR) {
                    result += oneResult;
                }
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static long delete(SQLiteDatabase writableDatabase, LogBean logBean) {
        long result = DATABASE_ERROR;
        try {
            String whereClause = String.format("%s=?", "id");
            // String.valueOf turns a null id into the text "null" before binding.
            String[] whereArgs = new String[]{String.valueOf(logBean.getId())};
            result = writableDatabase.delete("temporary_log", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            result = DATABASE_ERROR;
        }
        return result;
    }

    public static long deleteAll() {
        long result = DATABASE_ERROR;
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            // Null where clause and args remove every row; the count removed is returned.
            result = writableDatabase.delete("temporary_log", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * No ORDER BY is given, so this query does not fix which rows make up a page. The two numbers
     * are joined as "offset,limit" into the LIMIT clause.
     */
    public static ArrayList<LogBean> findByLimit(int limit, int offset) {
        ArrayList<LogBean> resultList = new ArrayList<LogBean>();
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            // For findByLimit(10, 30) the limit string is "30,10": skip 30 rows, return at most
            // 10.
            Cursor cursor = writableDatabase.query("temporary_log"
                    , null
                    , null
                    , null
                    , null
                    , null
                    , null
                    , String.format("%s,%s", offset, limit));
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = toBean(cursor);
                    resultList.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Public and taking a handle so a caller can run the lookup inside its own transaction, as
     * insertOrUpdate does.
     */
    public static ArrayList<LogBean> findByCreateId(SQLiteDatabase db, String createId) {
        ArrayList<LogBean> resultList = new ArrayList<LogBean>();
        try {
            String selection = "createId" + "=?";
            String[] selectionArgs = new String[]{createId};
            Cursor cursor = db.query("temporary_log"
                    , null
                    , selection
                    , selectionArgs
                    , null
                    , null
                    , null
                    , null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = toBean(cursor);
                    resultList.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Fetches its own handle from DataBaseHelper; the overload below reuses a given handle, which
     * deleteByRepeatKey needs inside its transaction.
     */
    public static ArrayList<LogBean> findByRepeatKey(String repeatKey) {
        ArrayList<LogBean> resultList = new ArrayList<LogBean>();
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            String selection =  "repeatKey" + "=?";
            String[] selectionArgs = new String[]{repeatKey};
            Cursor cursor = writableDatabase.query("temporary_log"
                    , null
                    , selection
                    , selectionArgs
                    , null
                    , null
                    , null
                    , null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = toBean(cursor);
                    resultList.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Same query as the overload above, but on the caller's handle so it sees and joins the
     * caller's open transaction.
     */
    public static ArrayList<LogBean> findByRepeatKey(SQLiteDatabase db, String repeatKey) {
        ArrayList<LogBean> resultList = new ArrayList<LogBean>();
        try {
            String selection = "repeatKey" + "=?";
            String[] selectionArgs = new String[]{repeatKey};
            Cursor cursor = db.query("temporary_log"
                    , null
                    , selection
                    , selectionArgs
                    , null
                    , null
                    , null
                    , null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = toBean(cursor);
                    resultList.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Returns 0 when the count cannot be read, since the catch leaves DEFAULT_RESULT in place.
     */
    public static long findCount() {
        long result = DEFAULT_RESULT;
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            SQLiteStatement statement =
                    writableDatabase.compileStatement("SELECT COUNT(*) FROM temporary_log");
            result = statement.simpleQueryForLong();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long findCountByRepeatKey(String repeatKey) {
        long result = DEFAULT_RESULT;
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            SQLiteStatement statement =
                    writableDatabase.compileStatement("SELECT COUNT(*) FROM temporary_log WHERE repeatKey = ?");
            // Index 1 fills the single placeholder; String.valueOf turns a null key into the text
            // "null" rather than binding SQL NULL.
            statement.bindString(1, String.valueOf(repeatKey));
            result = statement.simpleQueryForLong();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads every temporary_log row into memory with no ordering or paging.
     */
    public static ArrayList<LogBean> findAll() {
        ArrayList<LogBean> resultList = new ArrayList<LogBean>();
        try {
            SQLiteDatabase writableDatabase = DataBaseHelper.getInstance().getWritableDatabase();
            Cursor cursor = writableDatabase.query("temporary_log"
                    , null
                    , null
                    , null
                    , null
                    , null
                    , null
                    , null);
            if (cursor.moveToFirst()) {
                do {
                    LogBean logBean = toBean(cursor);
                    resultList.add(logBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Mirrors toContentValues, including repeatKey; type is written on save but not read back
     * here.
     */
    private static LogBean toBean(Cursor cursor) {
        LogBean logBean = new LogBean();
        logBean.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
        logBean.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
        logBean.setT(cursor.getInt(cursor.getColumnIndex("timestamp")));
        logBean.setLog(cursor.getString(cursor.getColumnIndex("log")));
        logBean.setCreateId(cursor.getString(cursor.getColumnIndex("createId")));
        logBean.setRepeatKey(cursor.getString(cursor.getColumnIndex("repeatKey")));
        return logBean;
    }

    /**
     * Shared by insert and update: type is always put, id, log, eventId, createId and repeatKey
     * only when non-null, and timestamp only when not 0.
     */
    private static ContentValues toContentValues(LogBean logBean) {
        ContentValues values = new ContentValues();
        if (logBean.getId() != null)
            values.put("id", logBean.getId());
        values.put("type", logBean.getType());
        if (logBean.getLog() != null)
            values.put("log", logBean.getLog());
        if (0 != logBean.getT())
            values.put("timestamp", logBean.getT());
        if (logBean.getEventId() != null)
            values.put("eventId", logBean.getEventId());
        if (logBean.getCreateId() != null)
            values.put("createId", logBean.getCreateId());
        if (logBean.getRepeatKey() != null)
            values.put("repeatKey", logBean.getRepeatKey());
        return values;
    }
}
