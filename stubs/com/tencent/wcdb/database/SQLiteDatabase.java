// Stands in for WCDB's com.tencent.wcdb.database.SQLiteDatabase. WCDB is SQLCipher in a native library built only
// for Android devices, so this runs on the platform's SQLite: the password is taken but the file is not encrypted;
// SQLCipher's "ATTACH ... KEY" clause and sqlcipher_export(target, source) are done with plain SQLite statements.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;
import android.database.DatabaseErrorHandler;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    private static final Pattern KEY_CLAUSE = Pattern.compile("(?is)^(\\s*ATTACH\\b.*?)\\s+KEY\\s+'(?:[^']|'')*'\\s*;?\\s*$");
    private static final Pattern EXPORT = Pattern.compile("(?is)^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']+)'\\s*,\\s*'([^']+)'\\s*\\)\\s*;?\\s*$");

    /** Cursor factory of the WCDB API; the stand-in always makes its own cursors. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase mDb;
    private boolean mAsyncCheckpoint;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, CursorFactory factory,
                                                      DatabaseErrorHandler errorHandler) {
        java.io.File parent = new java.io.File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The factory argument is dropped and the platform's default cursor factory is used.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null, errorHandler));
    }

    /** WCDB checkpoints the write-ahead log on a background thread when this is on; plain SQLite checkpoints itself. */
    public void setAsyncCheckpointEnabled(boolean enabled) {
        // Only recorded; nothing else in this stub reads the flag, so it changes no checkpoint
        // behaviour.
        mAsyncCheckpoint = enabled;
    }

    public boolean getAsyncCheckpointEnabled() {
        return mAsyncCheckpoint;
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }

    public boolean inTransaction() {
        return mDb.inTransaction();
    }

    public void execSQL(String sql) {
        Matcher key = KEY_CLAUSE.matcher(sql);
        // Example: ATTACH 'b.db' AS b KEY 'pw' runs as ATTACH 'b.db' AS b, so the attached file is
        // opened unencrypted.
        if (key.matches()) {
            sql = key.group(1);
        }
        mDb.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDb.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDb.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return new WrappedCursor(mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new WrappedCursor(mDb.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) {
        Matcher export = EXPORT.matcher(sql);
        // The export runs when the statement is compiled, not when it is executed as in SQLCipher,
        // and the statement handed back only selects a constant.
        if (export.matches()) {
            export(export.group(1), export.group(2));
            return new SQLiteStatement(mDb.compileStatement("SELECT ''"));
        }
        return new SQLiteStatement(mDb.compileStatement(sql));
    }

    public int getVersion() {
        return mDb.getVersion();
    }

    public void setVersion(int version) {
        mDb.setVersion(version);
    }

    public String getPath() {
        return mDb.getPath();
    }

    public boolean isOpen() {
        return mDb.isOpen();
    }

    public void close() {
        mDb.close();
    }

    /** sqlcipher_export: every table, index, view and trigger of source is made in target with its rows (the platform's
     *  own android_metadata table is in every database already). */
    private void export(String target, String source) {
        List<String[]> objects = new ArrayList<>();
        // Tables sort first so that the indexes, views and triggers created after them find their
        // tables in the target.
        android.database.Cursor cursor = mDb.rawQuery("SELECT type, name, sql FROM \"" + source.replace("\"", "\"\"")
                + "\".sqlite_master WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'"
                + " ORDER BY type='table' DESC", null);
        try {
            while (cursor.moveToNext()) {
                objects.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        } finally {
            cursor.close();
        }
        String to = "\"" + target.replace("\"", "\"\"") + "\".";
        String from = "\"" + source.replace("\"", "\"\"") + "\".";
        for (String[] object : objects) {
            String createSql = object[2].replaceFirst("(?is)^(\\s*CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)",
                    "$1" + Matcher.quoteReplacement(to));
            mDb.execSQL(createSql);
            if ("table".equals(object[0])) {
                String name = "\"" + object[1].replace("\"", "\"\"") + "\"";
                mDb.execSQL("INSERT INTO " + to + name + " SELECT * FROM " + from + name);
            }
        }
    }

    private static class WrappedCursor extends CursorWrapper implements Cursor {
        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
