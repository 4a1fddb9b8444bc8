/*
 * Stores typed values as text in the key_value table of the encrypted database, keyed by a uid and
 * key pair. put writes String.valueOf of the value, inserting or updating inside one transaction.
 * Each getter reads the first matching row back and parses it, returning the caller's default when
 * the row or its text is missing. Failures come back as fixed fallback results instead of
 * exceptions. The exception is put, which obtains the database before its try block, so an
 * uninitialized helper throws from put.
 */
package com.tuya.smart.encrypteddb.set;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tuya.smart.encrypteddb.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

class KeyAssignmentsSet {
    public static final int DATABASE_ERROR = -1;
    public static final int DEFAULT_RESULT = 0;


    /**
     * Returns the new row id after an insert, the number of rows changed after an update, or
     * DATABASE_ERROR when any step throws. In that last case endTransaction rolls the transaction
     * back.
     */
    public static long put(String uid, String key, Object object) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        long res = DEFAULT_RESULT;
        try {
            db.beginTransaction();
            // Reads through the same connection inside the open transaction, so the existence
            // check and the write form one unit.
            ContentValues item = get(uid, key, db);
            if (item == null) {
                res = db.insert("key_value", null, toContentValues(key, object, uid));
            } else {
                // The row copy holds id, key and value, and only value changes. The key=? and
                // uid=? clause updates every row that has this pair.
                item.put("value", String.valueOf(object));
                res = db.update("key_value", item, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            res = DATABASE_ERROR;
        } finally {
            db.endTransaction();
        }
        return res;
    }


    public static Integer getInt(String uid, String key, Integer defaultValue) {
        try {
            ContentValues item = get(uid, key);
            if (item == null) {
                return defaultValue;
            } else {
                String temp = (String) item.get("value");
                if (TextUtils.isEmpty(temp)) {
                    return defaultValue;
                }
                // Example: a stored "42" gives 42. Text such as "abc", or "null" from a null
                // value, throws, and the catch returns DATABASE_ERROR rather than the default.
                return Integer.valueOf(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return DATABASE_ERROR;
        }
    }


    public static Long getLong(String uid, String key, Long defaultValue) {
        try {
            ContentValues item = get(uid, key);
            if (item == null) {
                return defaultValue;
            } else {
                String temp = (String) item.get("value");
                if (TextUtils.isEmpty(temp)) {
                    return defaultValue;
                }
                return Long.valueOf(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse and query failures yield -1L whatever the default is.
            return (long) DATABASE_ERROR;
        }
    }


    public static Boolean getBoolean(String uid, String key, Boolean defaultValue) {
        try {
            ContentValues item = get(uid, key);
            if (item == null) {
                return defaultValue;
            } else {
                String temp = (String) item.get("value");
                if (TextUtils.isEmpty(temp)) {
                    return defaultValue;
                }
                // Boolean.valueOf gives true only for "true" in any letter case, so a stored "1"
                // reads as false.
                return Boolean.valueOf(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static String getString(String uid, String key, String defaultValue) {
        try {
            ContentValues item = get(uid, key);
            if (item == null) {
                return defaultValue;
            } else {
                String temp = (String) item.get("value");
                if (TextUtils.isEmpty(temp)) {
                    return defaultValue;
                }
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Query failures give an empty string instead of the default.
            return "";
        }
    }

    /**
     * Returns the first matching row or null. Query errors are rethrown as unchecked exceptions. Only
     * id, key and value are copied; uid is not.
     */
    private static ContentValues get(String uid, String key) {
        Cursor cursor;
        List<ContentValues> results = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
            // The selection formats to "key=? and uid=?" and is bound in that order, to key and
            // then uid.
            cursor = db.query("key_value", null, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues v = new ContentValues();
                    v.put("id", cursor.getLong(cursor.getColumnIndex("id")));
                    v.put("key", key);
                    v.put("value", cursor.getString(cursor.getColumnIndex("value")));
                    results.add(v);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Duplicate rows for one pair are all read, but only the first one the query returns is
        // used.
        return results.size() > 0 ? results.get(0) : null;
    }

    /**
     * Runs the same lookup on a connection the caller supplies; put uses it so the read joins its
     * transaction.
     */
    private static ContentValues get(String uid, String key, SQLiteDatabase db) {
        Cursor cursor;
        List<ContentValues> results = new ArrayList<>();

        try {
            cursor = db.query("key_value", null, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues v = new ContentValues();
                    v.put("id", cursor.getLong(cursor.getColumnIndex("id")));
                    v.put("key", key);
                    v.put("value", cursor.getString(cursor.getColumnIndex("value")));
                    results.add(v);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return results.size() > 0 ? results.get(0) : null;
    }

    private static ContentValues toContentValues(String key, Object object, String uid) {
        ContentValues item = new ContentValues();
        item.put("key", key);
        // String.valueOf turns null into the text "null" and numbers into their decimal form,
        // which the getters parse back.
        item.put("value", String.valueOf(object));
        item.put("uid", uid);
        return item;
    }

}
